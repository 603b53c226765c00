package app.dto

import com.google.gson.annotations.SerializedName

/**
 * One moment comment; reply holds its nested replies in the same shape.
 */
data class MomentCommentDto(
    @SerializedName("id")
    var id: Long? = null,

    @SerializedName("user")
    var user: MomentUserDto? = null,

    @SerializedName("content")
    var content: String? = null,

    @SerializedName("created_at")
    var createdAt: String? = null,

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("is_deleted")
    var isDeleted: Boolean? = null,

    @SerializedName("reply")
    var reply: List<MomentCommentDto>? = null,

    @SerializedName("reply_count")
    var replyCount: Int? = null
)
