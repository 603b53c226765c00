/*
 * Gson fills MomentDto from a moment JSON object, mapping its nested keys into MomentFileDto,
 * MomentUserDto, MomentEmojiDto and MomentCommentDto.
 */
package app.dto

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var that defaults to null, so any absent key stays null. created_at
 * and status are kept as raw strings with no parsing here.
 */
data class MomentDto(
    @SerializedName("id")
    var id: Long? = null,

    @SerializedName("text")
    var text: String? = null,

    @SerializedName("files")
    var files: List<MomentFileDto>? = null,

    @SerializedName("created_at")
    var createdAt: String? = null,

    @SerializedName("user")
    var user: MomentUserDto? = null,

    @SerializedName("emojis")
    var emojis: List<MomentEmojiDto>? = null,

    @SerializedName("emoji_cnt")
    var emojiCount: Int? = null,

    @SerializedName("comment_cnt")
    var commentCount: Int? = null,

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("artist_reacted_comments")
    var artistReactedComments: List<MomentCommentDto>? = null,

    @SerializedName("comment")
    var comment: MomentCommentDto? = null
)
