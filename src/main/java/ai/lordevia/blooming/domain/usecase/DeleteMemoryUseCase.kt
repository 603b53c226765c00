/*
 * Passes the memory id unchanged to MemoryApi.deleteMemory and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.MemoryApi

class DeleteMemoryUseCase(
    private val repository: MemoryApi
) {
    suspend fun deleteMemory(memoryId: Long) = repository.deleteMemory(memoryId)
}
