/*
 * Holds the immutable state of a single moment's detail screen: the moment and its translation,
 * the viewer's emojis and picker flags, the paged comment list with per-parent reply loading, the
 * comment input and reply target, and which sheet or dialog is open. As a data class it changes
 * only through copy, and its two derived members are computed from the current input and user id.
 */
package app.content

import app.model.MomentCommentModel
import app.model.MomentDetailModel
import app.model.MomentEmojiModel
import com.zalvatec.bloomingtalk.moment.common.CommentReplyTarget
import com.zalvatec.bloomingtalk.moment.common.Translation

/**
 * Defaults describe the screen before anything loads: isLoading and hasMoreComments start true,
 * ids start at zero, and every list, map and set starts empty.
 */
data class FanMomentDetailState(
    val momentId: Long = 0,
    val myUserId: Long = 0,
    val isLoading: Boolean = true,
    val error: String? = null,
    val moment: MomentDetailModel? = null,
    val momentTranslation: Translation? = null,
    val imageIndex: Int = 0,
    val myEmojis: List<MomentEmojiModel> = emptyList(),
    val emojiChanged: Boolean = false,
    val isEmojiBusy: Boolean = false,
    val isEmojiPickerOpen: Boolean = false,
    val comments: List<MomentCommentModel> = emptyList(),
    val translations: Map<Long, Translation> = emptyMap(),
    val isLoadingComments: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMoreComments: Boolean = true,
    val loadingReplyParentIds: Set<Long> = emptySet(),
    val addedReplyIds: Set<Long> = emptySet(),
    val input: String = "",
    val isSending: Boolean = false,
    val replyTarget: CommentReplyTarget? = null,
    val inputFocusRequest: Int = 0,
    val sheet: ContentAction? = null,
    val dialog: CommentAction? = null,
    val isDownloading: Boolean = false,
) {
    /**
     * Needs input with at least one non-whitespace character and no send in progress, so three
     * spaces, or any text while isSending is true, gives false.
     */
    val canSend: Boolean get() = !input.isBlank() && !isSending
    /**
     * Ownership is decided only by comparing the comment author's user id with myUserId.
     */
    fun isOwnComment(comment: MomentCommentModel): Boolean = comment.user.id == myUserId
}
