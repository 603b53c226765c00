/*
 * Holds call search screen state, whose sortedArtists narrows the artist list to search hits in
 * search order.
 */
package com.zalvatec.bloomingtalk.fancall.search.state

import app.model.CallArtistModel

data class CallSearchState(
    val query: String = "",
    val artists: List<CallArtistModel> = emptyList(),
    val isLoading: Boolean = true,
    val searchedArtistIds: List<Long>? = null,
    val preparingArtistId: Long? = null,
    val hasCreatedChatRoom: Boolean = false
) {
    val sortedArtists: List<CallArtistModel>
        get() {
            // A blank query, or no search result yet, returns every artist unfiltered.
            if (query.isBlank()) return artists
            val ids = searchedArtistIds ?: return artists
            // Ids [7, 3] map to 7→0 and 3→1, so artist 7 precedes 3, and artists not listed are
            // dropped.
            val orderMap = ids.withIndex().associate { it.value to it.index }
            return artists.filter { orderMap.containsKey(it.id) }
                .sortedBy { orderMap[it.id] }
        }
}
