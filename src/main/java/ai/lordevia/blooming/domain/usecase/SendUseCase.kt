/*
 * Exposes a plain send method rather than invoke, forwarding memory id, content and privacy to
 * MemoryApi.saveMemory.
 */
package ai.lordevia.blooming.domain.usecase

import api.MemoryApi

class SendUseCase(private val repository: MemoryApi) {
    suspend fun send(memoryId: Long, content: String, privacy: String) =
        repository.saveMemory(memoryId, content, privacy)
}
