/*
 * Gson request body with the content text and its list of files.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class CreateMomentRequest(
    @SerializedName("content") val content: String,
    @SerializedName("files") val files: List<MomentFileRequest>,
)
