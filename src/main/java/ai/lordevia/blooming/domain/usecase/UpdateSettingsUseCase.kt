/*
 * Sends an ArtistProfileModel for the given id to ArtistApi.updateArtistSettings and returns its
 * result.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi
import app.model.ArtistProfileModel

class UpdateSettingsUseCase(private val repository: ArtistApi) {
    suspend operator fun invoke(id: Long, settings: ArtistProfileModel) =
        repository.updateArtistSettings(id, settings)
}
