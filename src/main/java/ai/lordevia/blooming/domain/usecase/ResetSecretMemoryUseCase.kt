/*
 * Passes the id unchanged to ChatApi.resetSecretMemory and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class ResetSecretMemoryUseCase(
    private val repository: ChatApi
) {
    suspend fun resetSecretMemory(id: Long) = repository.resetSecretMemory(id)
}
