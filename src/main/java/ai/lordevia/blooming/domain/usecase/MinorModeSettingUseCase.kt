/*
 * Passes the password string to ArtistApi.reportArtist and returns its result unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi

class MinorModeSettingUseCase(private val repository: ArtistApi) {
    suspend operator fun invoke(password: String) = repository.reportArtist(password)
}
