/*
 * Holds DM list state and turns it into the ordered rows of DmListItem. buildListItems filters
 * rooms and suggestions by the searched artist ids. It then emits a rooms section followed by a
 * suggestions section, or one no-result row.
 */
package app.dmlist

import app.model.ArtistSuggestionModel
import app.model.DmChatRoom
import text.StringUtils

data class DmListState(
    val rooms: List<DmChatRoom> = emptyList(),
    val suggestions: List<ArtistSuggestionModel> = emptyList(),
    val isLoading: Boolean = true,
    val isSearchMode: Boolean = false,
    val query: String = "",
    val searchedArtistIds: Set<Long>? = null,
    val nowMs: Long = 0L,
    val maxArtistCount: Int = 0,
    val addingArtistId: Long? = null,
    private val isTutorialPending: Boolean = false,
) {
    val hasQuery: Boolean
        get() = !StringUtils.isBlank(query)

    val roomCount: Int
        get() = sumCounts(rooms)

    /**
     * An artist is hidden only when a query is present and searchedArtistIds is non-null and lacks
     * its id; a null set shows every artist.
     */
    private fun isArtistVisible(artistId: Long): Boolean =
        !hasQuery || searchedArtistIds == null || artistId in searchedArtistIds

    /** 検索結果に合わせてスレッドと追加候補の表示順を組み立てる。 */
    fun buildListItems(): List<DmListItem> {
        val filteredRooms = rooms.filter { isArtistVisible(it.artistId) }
        val filteredSuggestions = suggestions.filter { isArtistVisible(it.id) }
        // Only a query collapses an all-empty result to one NoSearchResult row; without a query,
        // empty rooms still give RoomsHeader plus NoRooms.
        if (hasQuery && filteredRooms.isEmpty() && filteredSuggestions.isEmpty()) {
            return listOf(DmListItem.NoSearchResult)
        }
        return buildList {
            // With a query and no matching rooms, the rooms section is dropped, so two matching
            // suggestions give just SuggestionsHeader and two Suggestion rows.
            if (!hasQuery || filteredRooms.isNotEmpty()) {
                add(DmListItem.RoomsHeader)
                if (filteredRooms.isEmpty()) {
                    add(DmListItem.NoRooms)
                } else {
                    filteredRooms.forEach { room -> add(DmListItem.Room(room)) }
                }
            }
            if (filteredSuggestions.isNotEmpty()) {
                add(DmListItem.SuggestionsHeader)
                filteredSuggestions.forEach { artist -> add(DmListItem.Suggestion(artist)) }
            }
        }
    }

    fun isTutorialPending(): Boolean = isTutorialPending && suggestions.isNotEmpty() && !isSearchMode
}
