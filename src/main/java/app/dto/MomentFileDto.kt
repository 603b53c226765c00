/*
 * Describes one file attached to a moment, as read from JSON by Gson.
 */
package app.dto

import com.google.gson.annotations.SerializedName

/**
 * duration is kept as a String rather than a number, and any missing key leaves its field null.
 */
data class MomentFileDto(
    @SerializedName("id")
    var id: Long? = null,

    @SerializedName("url")
    var url: String? = null,

    @SerializedName("type")
    var type: String? = null,

    @SerializedName("duration")
    var duration: String? = null,

    @SerializedName("thumbnail")
    var thumbnail: String? = null,

    @SerializedName("index")
    var index: Int? = null
)
