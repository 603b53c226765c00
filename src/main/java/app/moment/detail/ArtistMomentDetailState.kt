/*
 * Immutable snapshot of the moment detail screen, holding the moment, its comments and
 * translations, the comment composer, and which sheet or dialog is open; computed properties
 * derive send eligibility and comment ownership from these fields.
 */
package app.moment.detail

import app.model.MomentCommentModel
import app.model.MomentDetailModel
import app.model.ApprovalStatus
import com.zalvatec.bloomingtalk.moment.common.CommentReplyTarget
import com.zalvatec.bloomingtalk.moment.common.Translation
import text.StringUtils

data class ArtistMomentDetailState(
    val momentId: Long = 0,
    val myUserId: Long = 0,
    val isLoading: Boolean = true,
    val error: String? = null,
    val moment: MomentDetailModel? = null,
    val imageIndex: Int = 0,
    val reactedComments: List<MomentCommentModel> = emptyList(),
    val comments: List<MomentCommentModel> = emptyList(),
    val translations: Map<Long, Translation> = emptyMap(),
    val isLoadingComments: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMoreComments: Boolean = true,
    val input: String = "",
    val isSending: Boolean = false,
    val replyTarget: CommentReplyTarget? = null,
    val inputFocusRequest: Int = 0,
    val sheet: MomentSheet? = null,
    val dialog: MomentAction? = null,
) {
    /**
     * Sending requires non-blank input and no send in progress, which blocks a second send while
     * isSending is true.
     */
    val canSend: Boolean get() = !StringUtils.isBlank(input) && !isSending
    // True unless the loaded moment is still awaiting approval
    val isMomentNotPending: Boolean get() = moment?.status != ApprovalStatus.PENDING
    /**
     * Ownership is an id comparison, so with the default myUserId of 0 only a commenter whose id
     * is 0 matches.
     */
    fun isOwnComment(comment: MomentCommentModel): Boolean = comment.user.id == myUserId
}
