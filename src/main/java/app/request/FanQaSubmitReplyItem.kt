/*
 * One entry in a batch submission: the user, session and platform history ids, the original text
 * and the reply, all required and non-null.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class FanQaSubmitReplyItem(
    @SerializedName("user_id") val userId: Long,
    @SerializedName("session_id") val sessionId: Long,
    @SerializedName("platform_history_id") val platformHistoryId: Long,
    @SerializedName("original_text") val originalText: String,
    @SerializedName("reply") val reply: String
)
