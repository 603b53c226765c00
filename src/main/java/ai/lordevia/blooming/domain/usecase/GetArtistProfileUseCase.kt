/*
 * Returns ArtistApi.getArtistProfile for the given artist id, unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi

class GetArtistProfileUseCase(private val repository: ArtistApi) {
    suspend fun getArtistProfile(artistId: Long) = repository.getArtistProfile(artistId)
}
