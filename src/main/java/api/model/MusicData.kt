/*
 * Carries an access token, the current track's artist and title, the floating bar flag, the
 * playback status and the music platform.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * All properties are private, and only musicPlatform is nullable.
 */
data class MusicData(
    @SerializedName("access_token") private val accessToken: String,
    @SerializedName("current_music_artist_name") private val currentMusicArtistName: String,
    @SerializedName("current_music_title") private val currentMusicTitle: String,
    @SerializedName("floating_bar_active") private val floatingBarActive: Boolean,
    @SerializedName("now_playback_status") private val nowPlaybackStatus: String,
    @SerializedName("music_platform") private val musicPlatform: String?,
)
