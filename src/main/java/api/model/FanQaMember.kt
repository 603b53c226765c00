/*
 * Holds one member as Gson reads it from JSON. Each snake_case key fills a private constructor
 * field, and a public property of the same name without the underscore exposes it read-only. Every
 * field defaults to null, so a missing key leaves null.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class FanQaMember(
    @SerializedName("user_id")
    private val _userId: Long? = null,
    @SerializedName("user_name")
    private val _userName: String? = null,
    @SerializedName("user_image")
    private val _userImage: String? = null,
    @SerializedName("session_id")
    private val _sessionId: Long? = null,
    @SerializedName("platform_history_ids")
    private val _platformHistoryIds: List<Long?>? = null,
    @SerializedName("original_texts")
    private val _originalTexts: List<String?>? = null,
    @SerializedName("canonical_question")
    private val _canonicalQuestion: String? = null,
) {
    val userId: Long?
        get() = _userId

    val userName: String?
        get() = _userName

    val userImage: String?
        get() = _userImage

    val sessionId: Long?
        get() = _sessionId

    val platformHistoryIds: List<Long?>?
        get() = _platformHistoryIds

    val originalTexts: List<String?>?
        get() = _originalTexts

    val canonicalQuestion: String?
        get() = _canonicalQuestion
}
