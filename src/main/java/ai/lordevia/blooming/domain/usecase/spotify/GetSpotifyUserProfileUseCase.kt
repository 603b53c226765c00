/*
 * Returns the repository's flow of Spotify user-profile results unchanged, so callers can invoke
 * the use case directly as a function.
 */
package ai.lordevia.blooming.domain.usecase.spotify

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.spotify.SpotifyUserProfileModel
import ai.lordevia.blooming.domain.repository.SpotifyRepository
import kotlinx.coroutines.flow.Flow

class GetSpotifyUserProfileUseCase(val repository: SpotifyRepository) {
    /**
     * Nothing is cached or mapped here; each call asks the repository for a new flow.
     */
    suspend operator fun invoke(): Flow<ApiState<SpotifyUserProfileModel>> {
        return repository.getUserProfile()
    }
}
