/*
 * Passes the password string to ArtistApi.blockArtist and returns its result unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi

class MinorModeStatusUseCase(private val repository: ArtistApi) {
    suspend operator fun invoke(password: String) = repository.blockArtist(password)
}
