/*
 * Represents a comment with its nested reply comments, where the loaded replies may be fewer than
 * the reported total.
 */
package app.model

data class MomentCommentModel(
    val id: Long,
    val user: MomentUserModel,
    val content: String,
    val createdAt: String,
    val status: ApprovalStatus,
    val isDeleted: Boolean,
    val replies: List<MomentCommentModel>,
    val totalReplyCount: Int
) {
    /**
     * Counts replies reported but not loaded, clamped at zero: total 5 with 2 loaded gives 3,
     * total 1 with 2 loaded gives 0.
     */
    val hiddenReplyCount: Int get() = (totalReplyCount - replies.size).coerceAtLeast(0)
}
