/*
 * Sealed set of comment and moment moderation actions; only deletion carries a nullable parent id
 * beside its target.
 */
package app.content

import app.model.MomentCommentModel as Comment

sealed interface CommentAction {
    /**
     * parentId is nullable, so a delete may name no parent.
     */
    data class DeleteComment(
        val target: Comment,
        val parentId: Long?
    ) : CommentAction

    data class HideComment(
        val target: Comment
    ) : CommentAction

    data object HideMoment : CommentAction
    data class ReportComment(val target: Comment) : CommentAction
    data object ReportMoment : CommentAction
    data object ReportSuccess : CommentAction
}
