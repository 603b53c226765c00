package api.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a partial reply object still parses. Any missing key reads as
 * null.
 */
data class FanQaGeneratedReply(
    @SerializedName("user_id")
    val _userId: Long? = null,
    @SerializedName("user_name")
    val _userName: String? = null,
    @SerializedName("user_image")
    val _userImage: String? = null,
    @SerializedName("session_id")
    val _sessionId: Long? = null,
    @SerializedName("platform_history_id")
    val _platformHistoryId: Long? = null,
    @SerializedName("original_text")
    val _originalText: String? = null,
    @SerializedName("reply")
    val _reply: String? = null
)
