/*
 * Passes the artist id and flag string to ArtistApi.updateArtistStatus and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi

class SetArtistFlagUseCase(private val repository: ArtistApi) {
     suspend fun setArtistFlag(artistId: Long, flag: String) = repository.updateArtistStatus(artistId, flag)
}
