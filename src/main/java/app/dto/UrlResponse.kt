/*
 * Holds a URL with an optional ratio, and a duration read from the seconds key.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class UrlResponse(
    @SerializedName("seconds") val duration: Long?,
    @SerializedName("url") val url: String,
    @SerializedName("ratio") val ratio: Float?
)
