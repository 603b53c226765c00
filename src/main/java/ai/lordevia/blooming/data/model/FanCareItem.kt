/*
 * Holds one fan care item as deserialized by Gson and exposes it through FanCareItemModel. Most
 * overrides return the underscored constructor field unchanged. createdAt takes the first non-null
 * timestamp string and parses it with ZonedDateTime.parse on every read, so a malformed value only
 * throws DateTimeParseException when the property is read; if both strings are null, the result is
 * null. rejected and isDeleted are mutable properties filled straight from JSON.
 */
package ai.lordevia.blooming.data.model

import ai.lordevia.blooming.domain.model.FanCareItemModel
import ai.lordevia.blooming.domain.model.FanCareReplyItemModel
import ai.lordevia.blooming.domain.model.OriginMessageModel
import ai.lordevia.blooming.domain.model.VideoModel
import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

data class FanCareItem(
    @SerializedName("created_at") val _createdAt: String? = null,
    @SerializedName("id") val _id: Long? = null,
    @SerializedName("images") val _images: List<String>?,
    @SerializedName("text") val _text: String?,
    @SerializedName("type") val _type: Int? = null,
    @SerializedName("video") val _video: Video?,
    @SerializedName("rejected") override var rejected: Boolean? = null,
    @SerializedName("fancare_id") val _fanCareId: Long? = null,
    @SerializedName("fancare_created_at") val fanCareCreatedAt: String? = null,
    @SerializedName("channel_name") val _channel: String? = null,
    @SerializedName("is_deleted") override var isDeleted: Boolean? = false,
    @SerializedName("origin_timestamp") val originTimeStamp: Long? = null,
    @SerializedName("origin_message") val _originMessage: OriginMessage? = null,
    @SerializedName("fancare_reply_id") val fanCareReplyId: Long? = null,
) : FanCareItemModel {
    /**
     * Not a constructor parameter, so it has no SerializedName key and starts as null.
     */
    override var replies: List<FanCareReplyItemModel>? = null

    // The fan care creation time takes precedence over the item's own creation time
    override val createdAt: ZonedDateTime?
        get() = (fanCareCreatedAt ?: _createdAt)?.let { ZonedDateTime.parse(it) }

    override val id: Long? get() {
        return _id
    }

    override val images: List<String>? get() {
        return _images
    }

    override val text: String? get() {
        return _text
    }

    override val type: Int? get() {
        return _type
    }

    /**
     * The Video field is returned as a VideoModel, which requires Video to implement that
     * interface; the same holds for OriginMessage below.
     */
    override val video: VideoModel? get() {
        return _video
    }

    override val fanCareId: Long? get() {
        return _fanCareId
    }

    override val channel: String? get() {
        return _channel
    }

    override val originMessage: OriginMessageModel? get() {
        return _originMessage
    }
}
