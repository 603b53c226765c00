/*
 * Immutable UI state for the add-friend screen; sortedArtists derives the shown list from artists,
 * query and searchedArtistIds.
 */
package com.zalvatec.bloomingtalk.addfriend.state

import app.model.ArtistSuggestionModel

data class AddFriendState(
    val query: String = "",
    val artists: List<ArtistSuggestionModel> = emptyList(),
    val isLoading: Boolean = false,
    val searchedArtistIds: List<Long>? = null,
    val hasAddedFriend: Boolean = false
) {
    // Keeps only the searched artists, in the order of the search result ids.
    val sortedArtists: List<ArtistSuggestionModel>
        get() {
            // A blank query or null ids shows every loaded artist unfiltered.
            if (query.isBlank()) return artists
            val ids = searchedArtistIds ?: return artists
            // For ids [7, 3] rank is {7:0, 3:1}, so artists 3, 5, 7 become 7, 3.
            val rank = ids.withIndex().associate { (index, id) -> id to index }
            return artists
                .filter { it.id in rank }
                .sortedBy { rank[it.id] }
        }
}
