/*
 * Holds one music search result parsed by Gson from snake_case JSON keys. Every field is nullable
 * and defaults to null when its key is absent.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class MusicSearchItem(
    @SerializedName("song_artist") private val _songArtist: String? = null,
    @SerializedName("title") private val _title: String? = null,
    @SerializedName("apple_id") private val _appleId: String? = null,
    @SerializedName("spotify_id") private val _spotifyId: String? = null,
    @SerializedName("apple_preview_url") private val _applePreviewUrl: String? = null,
    @SerializedName("isrc") private val _isrc: String? = null,
    @SerializedName("artwork_url") private val _artworkUrl: String? = null
) {
    /**
     * Each private backing field is exposed only through a read-only getter, so callers cannot
     * reassign parsed values.
     */
    val songArtist get() = _songArtist
    val title get() = _title
    val appleId get() = _appleId
    val spotifyId get() = _spotifyId
    val applePreviewUrl get() = _applePreviewUrl
    val isrc get() = _isrc
    val artworkUrl get() = _artworkUrl
}
