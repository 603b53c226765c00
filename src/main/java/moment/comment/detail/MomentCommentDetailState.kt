/*
 * Holds one immutable snapshot of a comment's reply screen: parent, replies, translations by id,
 * paging and loading flags, draft text, and open menu or dialog.
 */
package moment.comment.detail

import app.model.MomentCommentModel
import com.zalvatec.bloomingtalk.moment.common.Translation

data class MomentCommentDetailState(
    val momentId: Long = 0,
    val myUserId: Long = 0,
    val parent: MomentCommentModel? = null,
    val replies: List<MomentCommentModel> = emptyList(),
    val translations: Map<Long, Translation> = emptyMap(),
    val isLoading: Boolean = true,
    val isLoadingMore: Boolean = false,
    val error: String? = null,
    val hasMore: Boolean = true,
    val input: String = "",
    val isSending: Boolean = false,
    val menuTarget: MomentCommentModel? = null,
    val dialog: MomentDialog? = null,
) {
    /**
     * False for blank or whitespace-only input, or while a send is still running.
     */
    val canSend: Boolean get() = !input.isNullOrBlank() && !isSending

    /**
     * Compares the author's user id with myUserId.
     */
    fun isOwnComment(comment: MomentCommentModel): Boolean = comment.user.id == myUserId
}
