/*
 * Returns ArtistApi.getCallArtists directly; it takes no arguments and adds no logic.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi

class GetCallArtistsUseCase(private val repository: ArtistApi) {
     suspend fun getCallArtists()= repository.getCallArtists()
}
