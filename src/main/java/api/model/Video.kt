/*
 * Gson model for a video attachment; duration arrives as a string while ratio is a float, all
 * optional.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class Video(
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("thumbnail")
    val thumbnail: String? = null,
    @SerializedName("duration")
    val duration: String? = null,
    @SerializedName("ratio")
    val ratio: Float? = null,
)
