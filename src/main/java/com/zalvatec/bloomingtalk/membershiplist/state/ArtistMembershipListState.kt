package com.zalvatec.bloomingtalk.membershiplist.state

import app.model.MembershipSuggestionModel

data class ArtistMembershipListState(
    val query: String = "",
    val artists: List<MembershipSuggestionModel> = emptyList(),
    val isLoading: Boolean = false,
    val searchedArtistIds: List<Long>? = null
) {
    // With a non-blank query, only searched artists are shown, in the order of the search results
    val filteredArtists: List<MembershipSuggestionModel>
        get() {
            if (query.isBlank()) return artists
            // While searchedArtistIds is null the full list is shown, not an empty one.
            val ids = searchedArtistIds ?: return artists
            // For ids [7, 3], rank is {7→0, 3→1}; a repeated id keeps its last index.
            val rank = ids.withIndex().associate { (index, id) -> id to index }
            return artists.filter { rank.containsKey(it.id) }
                .sortedWith(compareBy<MembershipSuggestionModel> { rank[it.id] })
        }
}
