/*
 * Calls ArtistApi.getUserProfile with no arguments and returns its result unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi

class UserInfoUseCase(private val repository: ArtistApi) {
    suspend operator fun invoke() = repository.getUserProfile()
}
