/*
 * Sealed set of comment events, so a when over them can be exhaustive without an else branch.
 */
package comment

sealed interface CommentEvent {
    data object HideKeyboard : CommentEvent
    data object CommentDeleted : CommentEvent
    data class Finish(val commentId: Long, val replyCountDelta: Int) : CommentEvent
    data class ShowError(val message: String) : CommentEvent
    data object CommentReported : CommentEvent
}
