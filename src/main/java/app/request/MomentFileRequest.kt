/*
 * Describes one file by its url and a free-form type string.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class MomentFileRequest(
    @SerializedName("url") val url: String,
    @SerializedName("type") val type: String
)
