/*
 * Defines the closed set of intents a comment screen can emit, covering loading, downloads, moment
 * and comment menus, dialogs, text input, sending, paging and reply mode. Intents without data are
 * singleton data objects, and intents with data are data classes compared by their fields. Because
 * the interface is sealed, a when expression over it must cover every case.
 */
package app.comment.action2

import app.model.MomentCommentModel as Comment

/**
 * 评论页交互意图
 */
sealed interface CommentAction {
    // === 生命周期 ===
    data object Load : CommentAction
    data object Back : CommentAction

    // === 下载 ===
    data object OpenDownloadMenu : CommentAction
    data object CloseSheet : CommentAction
    data object DownloadCurrent : CommentAction
    data object DownloadAll : CommentAction
    data class SetDownloading(val isDownloading: Boolean) : CommentAction
    /**
     * Any Int is accepted here, and nothing in this type limits the index to the number of images.
     */
    data class SetImageIndex(val index: Int) : CommentAction

    // === 动态操作 ===
    data object OpenMomentMenu : CommentAction
    data object ToggleMomentTranslate : CommentAction
    data object RequestHideMoment : CommentAction

    // === 评论操作 ===
    data class OpenCommentMenu(val comment: Comment, val parentId: Long?) : CommentAction
    data class ToggleCommentTranslate(val commentId: Long) : CommentAction
    /**
     * This and the next three Request intents carry no id, so the comment or moment they target is
     * not part of the action itself.
     */
    data object RequestReportComment : CommentAction
    data object RequestHideComment : CommentAction
    data object RequestDeleteComment : CommentAction
    data object RequestReportMoment : CommentAction

    // === 举报邮件 ===
    data object SendReportEmail : CommentAction

    // === 弹窗 ===
    data object DismissDialog : CommentAction
    data object ConfirmDialog : CommentAction

    // === 输入 ===
    data class SetInput(val text: String) : CommentAction
    data class ToggleEmoji(val emoji: String) : CommentAction
    data object OpenEmojiPicker : CommentAction
    data object CloseEmojiPicker : CommentAction

    // === 发送 ===
    data object Send : CommentAction

    // === 加载更多 ===
    data object LoadMoreComments : CommentAction
    /**
     * The parent id here is a non-null Long, while OpenCommentMenu allows a null parentId.
     */
    data class LoadMoreReplies(val parentId: Long) : CommentAction

    // === 回复模式 ===
    data class StartReply(val parent: Comment, val reply: Comment?) : CommentAction
    data object CancelReply : CommentAction
}
