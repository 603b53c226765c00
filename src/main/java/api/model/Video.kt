package api.model

import com.google.gson.annotations.SerializedName

/**
 * Every key is optional, so a payload missing any of them still parses with that field null.
 */
data class Video(
    @SerializedName("url")
    val _url: String? = null,
    @SerializedName("thumbnail")
    val _thumbnail: String? = null,
    @SerializedName("duration")
    val _duration: String? = null,
    @SerializedName("ratio")
    val _ratio: Float? = null,
)
