/*
 * Gson maps a video's url, thumbnail and duration strings, and the overrides expose them as
 * VideoModel.
 */
package ai.lordevia.blooming.data.model

import ai.lordevia.blooming.domain.model.VideoModel

import com.google.gson.annotations.SerializedName

data class Video(
    @SerializedName("url")
    val _url: String,
    @SerializedName("thumbnail")
    val _thumbnail: String,
    @SerializedName("duration")
    val _duration: String
): VideoModel {
    override val url: String get() = _url
    override val thumbnail: String get() = _thumbnail
    /**
     * The duration stays a string as received, and nothing here parses it.
     */
    override val duration: String get() = _duration
}
