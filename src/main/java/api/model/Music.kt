/*
 * Holds one song's IDs, preview URL, artist, title and artwork URL, mapped by Gson from JSON keys
 * that differ from the property names.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a Music can hold any subset of the fields.
 */
data class Music(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("spotify_id") val spotifyUri: String? = null,
    @SerializedName("apple_id") val appleId: String? = null,
    @SerializedName("apple_preview_url") val previewUrl: String? = null,
    @SerializedName("song_artist") val artistName: String? = null,
    @SerializedName("title") val musicTitle: String? = null,
    @SerializedName("artwork_url") val imageUrl: String? = null,
)
