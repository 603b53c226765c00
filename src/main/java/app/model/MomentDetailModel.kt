/*
 * Gathers one moment's text, files, author, emoji tallies, comment count, approval status and
 * artist-reacted comments into one record.
 */
package app.model

data class MomentDetailModel(
    val id: Long,
    val text: String,
    val files: List<MomentFileModel>,
    val createdAt: String,
    val user: MomentUserModel,
    val emojis: List<MomentEmojiModel>,
    val commentCount: Int,
    val status: ApprovalStatus,
    val artistReactedComments: List<MomentCommentModel>
)
