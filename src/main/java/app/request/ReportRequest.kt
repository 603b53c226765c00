/*
 * Gson request body holding text content and a list of image strings.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class ReportRequest (
    @SerializedName("content") val content: String,
    @SerializedName("images") val images: List<String>
)
