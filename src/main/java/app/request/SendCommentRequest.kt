/*
 * Gson request body with the comment text under the content key.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class SendCommentRequest(
    @SerializedName("content") val content: String,
)
