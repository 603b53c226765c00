/*
 * Closed set of artist-screen intents: the initial load, a change to the search query, and adding
 * a suggested artist.
 */
package app.artist

import app.model.ArtistSuggestionModel

sealed class ArtistAction {
    data object Load: ArtistAction()
    data class SetQuery(val query: String): ArtistAction()
    data class ClickAdd(val artist: ArtistSuggestionModel): ArtistAction()
}
