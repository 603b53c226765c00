/*
 * Passes the id unchanged to ChatApi.deleteMessageQueue and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class DeleteMessageQueueUseCase(
    private val repository: ChatApi
) {
    suspend fun deleteMessageQueue(id: Long) = repository.deleteMessageQueue(id)
}
