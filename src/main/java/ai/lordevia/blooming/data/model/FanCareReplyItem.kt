/*
 * Holds one reply to a fan care item as deserialized by Gson and exposes it through
 * FanCareReplyItemModel. The user id, name and image are read from the nested User object.
 * createdAt is parsed from its string each time it is read. isTranslate and translateText are
 * mutable, are not constructor parameters, and start as false and an empty string.
 */
package ai.lordevia.blooming.data.model

import ai.lordevia.blooming.domain.model.FanCareReplyItemModel
import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

data class FanCareReplyItem(
    @SerializedName("id") val _id: Long,
    @SerializedName("text") val _text: String,
    @SerializedName("user") val user: User,
    @SerializedName("channel_name") val _channelName: String?,
    @SerializedName("created_at") val _createdAt: String,
    @SerializedName("timestamp") val _timeStamp: Long,
    @SerializedName("replied") override var isReply: Boolean = false,
) : FanCareReplyItemModel {

    override var isTranslate : Boolean = false

    override var translateText : String = ""

    override val id: Long get() {
        return _id
    }

    override val text: String get() {
        return _text
    }

    override val userId: Long get() {
        return user.id
    }

    override val userName: String get() {
        return user.name
    }

    /**
     * A null user image becomes an empty string, so this property stays non-null.
     */
    override val userImage: String get() {
        return user.image ?: ""
    }

    /**
     * Throws DateTimeParseException if _createdAt is not a zoned ISO date-time.
     */
    override val createdAt: ZonedDateTime get() {
        return ZonedDateTime.parse(_createdAt)
    }

    override val channelName: String? get() {
        return this._channelName
    }

    override val timeStamp: Long get() {
        return this._timeStamp
    }
}
