/*
 * Returns the result of MediaApi.getAppleMusicToken with no extra processing.
 */
package ai.lordevia.blooming.domain.usecase

import api.MediaApi

class GetAppleMusicTokenUseCase(private val repository: MediaApi) {
    suspend fun getAppleMusicToken() = repository.getAppleMusicToken()
}
