package ai.lordevia.blooming.data.model

import ai.lordevia.blooming.domain.model.FanCareReplyItemModel
import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

/**
 * Gson does not enforce Kotlin non-null types. A missing "user" or "created_at" key surfaces only
 * when a getter reads it.
 */
data class FanCareReplyItem(
    @SerializedName("id") val _id: Long,
    @SerializedName("text") val _text: String,
    @SerializedName("user") val user: User,
    @SerializedName("channel_name") val _channelName: String?,
    @SerializedName("created_at") val _createdAt: String,
    @SerializedName("timestamp") val _timeStamp: Long,
    @SerializedName("replied") private var isReply: Boolean = false,
) : FanCareReplyItemModel {

    /**
     * Client-side state kept outside the constructor, so it is left out of equality and copy.
     */
    private var isTranslate : Boolean = false

    /**
     * Empty until a translation is assigned.
     */
    override var translateText : String = ""

    override fun isReply(): Boolean {
        return isReply
    }

    override fun setReply(isReply: Boolean) {
        this.isReply = isReply
    }

    override fun getId(): Long {
        return _id
    }

    override fun getText(): String {
        return _text
    }

    override fun getUserId(): Long {
        return user.id
    }

    override fun getUserName(): String {
        return user.name
    }

    /**
     * A missing image becomes an empty string, never null.
     */
    override fun getUserImage(): String {
        return user.image ?: ""
    }

    /**
     * Parsed on every call. A string without an ISO-8601 zone offset throws.
     */
    override fun getCreatedAt(): ZonedDateTime {
        return ZonedDateTime.parse(_createdAt)
    }

    override fun isTranslate(): Boolean {
        return isTranslate
    }

    override fun setTranslate(isTranslate: Boolean) {
        this.isTranslate = isTranslate
    }

    override fun getChannelName(): String? {
        return this._channelName
    }

    override fun getTimeStamp(): Long {
        return this._timeStamp
    }
}
