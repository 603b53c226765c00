package api.model

import com.google.gson.annotations.SerializedName

/**
 * images, text and video have no defaults, so there is no no-arg constructor and Gson fills
 * fields without running it. A missing is_deleted then reads as null, not false. rejected and
 * isDeleted stay mutable after parsing.
 */
data class FanCareItem(
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("images")
    val images: List<String?>?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("video")
    val video: Video?,
    @SerializedName("rejected")
    var rejected: Boolean? = null,
    @SerializedName("fancare_id")
    val fanCareId: Long? = null,
    @SerializedName("fancare_created_at")
    val fanCareCreatedAt: String? = null,
    @SerializedName("channel_name")
    val channel: String? = null,
    @SerializedName("is_deleted")
    var isDeleted: Boolean? = false,
    @SerializedName("origin_timestamp")
    val originTimeStamp: Long? = null,
    @SerializedName("origin_message")
    val originMessage: OriginMessage? = null,
    @SerializedName("fancare_reply_id")
    val fanCareReplyId: Long? = null,
    @SerializedName("audio")
    val audio: Audio? = null,
    @SerializedName("music")
    val musicCard: MusicCard? = null
)
