/*
 * Describes a shared song card: its music ID, ISRC, Apple and Spotify IDs, preview and artwork
 * URLs, artist, title, and whether an artist shared it.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * storefront is private, so it is read only through the generated equals, hashCode and toString.
 */
data class MusicCard(
    @SerializedName("music_id") val musicId: Long? = null,
    @SerializedName("isrc") val isrc: String? = null,
    @SerializedName("apple_id") val appleId: String? = null,
    @SerializedName("spotify_id") val spotifyId: String? = null,
    @SerializedName("apple_preview_url") val applePreviewUrl: String? = null,
    @SerializedName("artwork_url") val artworkUrl: String? = null,
    @SerializedName("song_artist") val songArtist: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("shared_by_artist") val sharedByArtist: Boolean? = null,
    @SerializedName("storefront") private val storefront: String? = null,
)
