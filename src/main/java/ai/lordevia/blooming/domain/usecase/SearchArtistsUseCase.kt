/*
 * Passes the query unchanged to ArtistApi.searchArtists and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi

class SearchArtistsUseCase(
    private val repository: ArtistApi
) {
    suspend fun searchArtists(query: String) = repository.searchArtists(query)
}
