package api.model

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so callers must handle absent keys. storefront is private, so only
 * serialization reads it, yet it still counts in equals and copy.
 */
data class MusicCard(
    @SerializedName("music_id") val _musicId: Long? = null,
    @SerializedName("isrc") val _isrc: String? = null,
    @SerializedName("apple_id") val _appleId: String? = null,
    @SerializedName("spotify_id") val _spotifyId: String? = null,
    @SerializedName("apple_preview_url") val _applePreviewUrl: String? = null,
    @SerializedName("artwork_url") val _artworkUrl: String? = null,
    @SerializedName("song_artist") val _songArtist: String? = null,
    @SerializedName("title") val _title: String? = null,
    @SerializedName("shared_by_artist") val _sharedByArtist: Boolean? = null,
    @SerializedName("storefront") private val storefront: String? = null,
)
