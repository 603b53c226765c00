/*
 * Saves a memory through MemoryApi.saveMemory using a Long named email, a body and a title.
 */
package ai.lordevia.blooming.domain.usecase

import api.MemoryApi

class UpdateMemoryUseCase(private val repository: MemoryApi) {
    suspend operator fun invoke(
        email: Long, body: String, title: String
    ) = repository.saveMemory(email, body, title)
}
