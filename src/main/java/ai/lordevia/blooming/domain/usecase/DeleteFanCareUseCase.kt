/*
 * Passes the id unchanged to ChatApi.deleteFanCare and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class DeleteFanCareUseCase(
    private val repository: ChatApi
) {
    suspend fun deleteFanCare(id: Long) = repository.deleteFanCare(id)
}
