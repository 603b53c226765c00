/*
 * A sealed set of ten event values; a `when` expression over CommentEvent must cover every case or
 * add an else branch.
 */
package app.comment

import app.model.MomentEmojiModel as MomentTag

sealed interface CommentEvent {
    data class ShowError(val message: String) : CommentEvent

    data class Download(val urls: List<String>) : CommentEvent

    data object HideKeyboard : CommentEvent

    /**
     * Pairs a moment id with a list of MomentTag values, so a receiver can apply the update to
     * that one id.
     */
    data class EmitEmojiUpdate(val momentId: Long, val emojis: List<MomentTag>) : CommentEvent

    data class EmitMomentHidden(val momentId: Long) : CommentEvent

    data object Finish : CommentEvent

    data object CommentHidden : CommentEvent

    data object CommentDeleted : CommentEvent

    data object SensitiveText : CommentEvent

    data object OpenReportEmail : CommentEvent
}
