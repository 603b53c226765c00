/*
 * Fetches data for one artist id through ArtistApi.getArtistMe and returns it.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi

class GetArtistMeUseCase(private val repository: ArtistApi) {
    suspend fun getArtistMe(artistId: Long) = repository.getArtistMe(artistId)
}
