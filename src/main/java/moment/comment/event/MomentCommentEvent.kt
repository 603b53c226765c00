/*
 * Covers navigation to replies, error text, closing, and outcomes of deleting, reporting and
 * blocking, plus keyboard dismissal.
 */
package moment.comment.event

import com.zalvatec.bloomingtalk.moment.common.MomentCommentArgs

// One-shot events of the moment comment screen.
sealed interface MomentCommentEvent {
    /**
     * Pairs the moment id with the tapped comment's arguments so the reply screen can open that
     * thread.
     */
    data class NavigateReplies(
        val momentId: Long,
        val comment: MomentCommentArgs,
    ) : MomentCommentEvent

    data class ShowError(val message: String) : MomentCommentEvent

    data object Finish : MomentCommentEvent

    data object MomentDeleted : MomentCommentEvent

    data object CommentDeleted : MomentCommentEvent

    data object CommentReported : MomentCommentEvent

    data object PendingBlocked : MomentCommentEvent

    data object HideKeyboard : MomentCommentEvent
}
