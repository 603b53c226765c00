/*
 * Gson-mapped chat history entry exposed as CompanionHistoryItemModel, where every JSON field may
 * be absent. Getters replace missing values with fixed defaults, so callers always get a non-null
 * content type, image list, text, user id, user name, sender type and typing flag. Timestamp and
 * video stay nullable.
 */
package ai.lordevia.blooming.data.model

import ai.lordevia.blooming.domain.model.CompanionHistoryItemModel
import com.google.gson.annotations.SerializedName

data class CompanionHistoryItem(
    @SerializedName("content_type")
    val _contentType: Int? = null,
    @SerializedName("images")
    val _images: List<String>? = null,
    @SerializedName("text")
    val _text: String? = null,
    @SerializedName("timestamp")
    val _timestamp: Long? = null,
    @SerializedName("sender")
    val sender: Sender? = null,
    @SerializedName("video")
    val _video: Video? = null,
    @SerializedName("sender_type")
    val _senderType: Int? = null,
    @SerializedName("is_typing")
    val _isTyping: Boolean? = null,
) : CompanionHistoryItemModel {
    /**
     * A missing content_type reads as 1, not 0.
     */
    override val contentType: Int
        get() = _contentType ?: 1

    override val images: List<String>
        get() = _images ?: emptyList()

    override val text: String
        get() = _text ?: ""

    override val timestamp: Long?
        get() = _timestamp

    /**
     * With no sender object, userId is -1 and userName is empty.
     */
    override val userId: Long
        get() = sender?.id ?: -1

    override val userName: String
        get() = sender?.name ?: ""

    override val video: Video?
        get() = _video

    /**
     * A missing sender_type reads as 0, and a missing is_typing reads as false.
     */
    override val senderType: Int
        get() = _senderType ?: 0

    override val isTyping: Boolean
        get() = _isTyping ?: false
}
