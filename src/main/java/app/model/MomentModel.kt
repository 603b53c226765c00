/*
 * Describes one moment post with its files, author, emoji reactions, counts, approval status and
 * an optional comment.
 */
package app.model

data class MomentModel(
    val id: Long,
    val text: String,
    val files: List<MomentFileModel>,
    val createdAt: String,
    val user: MomentUserModel,
    val emojis: List<MomentEmojiModel>,
    val emojiCount: Int,
    val commentCount: Int,
    val status: ApprovalStatus,
    val comment: MomentCommentModel?
)
