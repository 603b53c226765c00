/*
 * Gson-mapped reply record whose properties are all var, so callers can change them after parsing.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * With five parameters lacking defaults, Gson skips the constructor, and a missing replied key
 * leaves isReply false.
 */
data class FanCareReplyItem(
    @SerializedName("id")
    var id: Long?,
    @SerializedName("text")
    var text: String?,
    @SerializedName("user")
    var user: User?,
    @SerializedName("channel_name")
    var channelName: String?,
    @SerializedName("created_at")
    var createdAt: String?,
    @SerializedName("timestamp")
    var timeStamp: Long? = null,
    @SerializedName("replied")
    var isReply: Boolean = false
)
