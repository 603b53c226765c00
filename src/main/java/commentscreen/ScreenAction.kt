/*
 * Sealed set of comment screen actions; data objects carry no payload, so Send, RequestDelete,
 * ConfirmDialog and similar must act on state held elsewhere by whatever handles them.
 */
package commentscreen

import app.model.MomentCommentModel

sealed interface ScreenAction {
    data object Load : ScreenAction
    data object LoadMore : ScreenAction
    data class SetInput(val text: String) : ScreenAction
    data class ToggleTranslate(val commentId: Long) : ScreenAction
    data object Send : ScreenAction
    data class OpenMenu(val reply: MomentCommentModel) : ScreenAction
    data object CloseMenu : ScreenAction
    data object RequestDelete : ScreenAction
    data object DismissDialog : ScreenAction
    data object ConfirmDialog : ScreenAction
    data object RequestReport : ScreenAction
    data object Back : ScreenAction
}
