/*
 * Immutable Gson-mapped record pairing a user's original text with its generated reply, plus user,
 * session and platform history ids.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters default to null, so a no-arg constructor exists and absent keys stay null.
 */
data class FanQaGeneratedReply(
    @SerializedName("user_id")
    val userId: Long? = null,
    @SerializedName("user_name")
    val userName: String? = null,
    @SerializedName("user_image")
    val userImage: String? = null,
    @SerializedName("session_id")
    val sessionId: Long? = null,
    @SerializedName("platform_history_id")
    val platformHistoryId: Long? = null,
    @SerializedName("original_text")
    val originalText: String? = null,
    @SerializedName("reply")
    val reply: String? = null
)
