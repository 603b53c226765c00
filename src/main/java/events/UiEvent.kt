/*
 * Sealed set of UI events, so a when over them can cover every case: load, query change and
 * subscribe click.
 */
package events

import app.model.MembershipSuggestionModel

sealed class UiEvent {
    data object Load : UiEvent()
    data class SetQuery(val query: String) : UiEvent()
    data class ClickSubscribe(val artist: MembershipSuggestionModel) : UiEvent()
}
