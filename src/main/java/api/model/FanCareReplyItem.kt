package api.model

import com.google.gson.annotations.SerializedName

/**
 * With no no-arg constructor, Gson skips the defaults. A missing replied key still gives false.
 */
data class FanCareReplyItem(
    @SerializedName("id")
    var _id: Long?,
    @SerializedName("text")
    var _text: String?,
    @SerializedName("user")
    var user: User?,
    @SerializedName("channel_name")
    var _channelName: String?,
    @SerializedName("created_at")
    var _createdAt: String?,
    @SerializedName("timestamp")
    var _timeStamp: Long? = null,
    @SerializedName("replied")
    var isReply: Boolean = false
)
