/*
 * Sealed set of intents for a moment's comment view: loading, back, menus and sheets, report and
 * delete requests, dialog confirm or dismiss, translation, replies, paging, input, sending and
 * image index. Data objects carry no payload, and data classes carry the comment, id, text or
 * index they act on.
 */
package app.comment.action

import app.model.MomentCommentModel

sealed interface CommentAction {
    data object Load : CommentAction
    data object Back : CommentAction
    data object OpenMomentMenu : CommentAction
    data object CloseSheet : CommentAction
    data object RequestReportComment : CommentAction
    data object RequestDeleteComment : CommentAction
    data object RequestDeleteMoment : CommentAction
    /**
     * Confirm carries no payload, so what it confirms has to be held outside the action.
     */
    data object ConfirmDialog : CommentAction
    data object DismissDialog : CommentAction

    data class OpenCommentMenu(val comment: MomentCommentModel) : CommentAction
    data class ToggleCommentTranslate(val commentId: Long) : CommentAction
    data class OpenReplies(val comment: MomentCommentModel) : CommentAction
    data class StartReply(val parent: MomentCommentModel) : CommentAction
    data object CancelReply : CommentAction
    data object LoadMoreComments : CommentAction
    data class SetInput(val text: String) : CommentAction
    data object Send : CommentAction
    data class SetImageIndex(val index: Int) : CommentAction
    data object DisabledInputTapped : CommentAction
    /**
     * Reports a change to a comment's reply count rather than a new total, keyed by comment id;
     * the Int may be negative.
     */
    data class ApplyReplyResult(
        val commentId: Long,
        val replyCountDelta: Int,
    ) : CommentAction
}
