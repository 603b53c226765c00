package api.model

import com.google.gson.annotations.SerializedName

/**
 * _images, _text and _video have no defaults, so there is no no-arg constructor and Gson fills
 * fields without running it. A missing is_deleted then reads as null, not false. rejected and
 * isDeleted stay mutable after parsing.
 */
data class FanCareItem(
    @SerializedName("created_at")
    val _createdAt: String? = null,
    @SerializedName("id")
    val _id: Long? = null,
    @SerializedName("images")
    val _images: List<String?>?,
    @SerializedName("text")
    val _text: String?,
    @SerializedName("type")
    val _type: Int? = null,
    @SerializedName("video")
    val _video: Video?,
    @SerializedName("rejected")
    var rejected: Boolean? = null,
    @SerializedName("fancare_id")
    val _fanCareId: Long? = null,
    @SerializedName("fancare_created_at")
    val fanCareCreatedAt: String? = null,
    @SerializedName("channel_name")
    val _channel: String? = null,
    @SerializedName("is_deleted")
    var isDeleted: Boolean? = false,
    @SerializedName("origin_timestamp")
    val originTimeStamp: Long? = null,
    @SerializedName("origin_message")
    val _originMessage: OriginMessage? = null,
    @SerializedName("fancare_reply_id")
    val fanCareReplyId: Long? = null,
    @SerializedName("audio")
    val _audio: Audio? = null,
    @SerializedName("music")
    val _musicCard: MusicCard? = null
)
