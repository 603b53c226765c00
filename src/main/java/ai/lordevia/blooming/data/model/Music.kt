/*
 * Gson-mapped song record that exposes its JSON fields through the MusicModel interface, so
 * callers read id, title, artist, preview URL and platform IDs without the underscored constructor
 * names.
 */
package ai.lordevia.blooming.data.model

import ai.lordevia.blooming.domain.model.MusicModel
import com.google.gson.annotations.SerializedName

data class Music(
    @SerializedName("id") val _id: Long? = null,
    @SerializedName("spotify_id") val _spotifyUri: String,
    @SerializedName("apple_id") val _appleId: String? = null,
    @SerializedName("apple_preview_url") val _previewUrl: String,
    @SerializedName("song_artist") val _artistName: String,
    @SerializedName("title") val _musicTitle: String,
) : MusicModel {
    /**
     * Declared in the body rather than the constructor, so it starts null and is left out of the
     * data class equals, hashCode and copy.
     */
    override var imageUrl: String? = null

    override val id: Long?
        get() = _id

    override val artistName: String
        get() = _artistName

    override val musicTitle: String
        get() = _musicTitle

    override val previewUrl: String
        get() = _previewUrl

    override val spotifyUri: String
        get() = _spotifyUri

    override val appleId: String?
        get() = _appleId
}
