/*
 * Passes a Long limit to ChatApi.getChatHeart and returns the result.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class GetChatHeartUseCase(private val repository: ChatApi) {
    suspend operator fun invoke(limit: Long) = repository.getChatHeart(limit)
}
