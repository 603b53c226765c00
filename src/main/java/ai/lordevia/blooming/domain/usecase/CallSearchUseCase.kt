/*
 * Passes the query text to ArtistApi.searchArtists and returns its result unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi

class CallSearchUseCase(private val repository: ArtistApi) {
    suspend operator fun invoke(query: String) = repository.searchArtists(query)
}
