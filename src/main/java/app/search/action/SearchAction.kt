/*
 * Lists each search-screen event as one sealed interface, so a `when` over SearchAction can be
 * exhaustive; the data objects carry no payload, while the data classes carry the query, artist or
 * chat room acted on.
 */
package app.search.action

import app.model.ArtistSuggestionModel
import app.model.DmChatRoom

sealed interface SearchAction {
    data object OpenSearch : SearchAction
    data object CloseSearch : SearchAction
    data object Load : SearchAction
    data class ChangeQuery(val query: String) : SearchAction
    data class ClickSuggestion(val artist: ArtistSuggestionModel) : SearchAction
    data class ClickAddFriend(val artist: ArtistSuggestionModel) : SearchAction
    data class ClickRoom(val room: DmChatRoom) : SearchAction
    data object DismissTutorial : SearchAction
    data object Shown : SearchAction
    data object ClickTutorialAdd : SearchAction
    data object StartSignUpChat : SearchAction
}
