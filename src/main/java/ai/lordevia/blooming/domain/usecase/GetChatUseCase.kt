/*
 * Retrieves a chat for a receiver id through ChatApi.getChat and returns it.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class GetChatUseCase(private val repository: ChatApi) {
    suspend operator fun invoke(receiverId: String) = repository.getChat(receiverId)
}
