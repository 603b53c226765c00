package api.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key missing from the JSON leaves that property null. The
 * SerializedName keys, not the property names, set the wire format.
 */
data class Music(
    @SerializedName("id") val _id: Long? = null,
    @SerializedName("spotify_id") val _spotifyUri: String? = null,
    @SerializedName("apple_id") val _appleId: String? = null,
    @SerializedName("apple_preview_url") val _previewUrl: String? = null,
    @SerializedName("song_artist") val _artistName: String? = null,
    @SerializedName("title") val _musicTitle: String? = null,
    @SerializedName("artwork_url") val _imageUrl: String? = null,
)
