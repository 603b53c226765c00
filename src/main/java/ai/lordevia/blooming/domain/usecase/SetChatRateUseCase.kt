/*
 * Sends a Double score for a chat id and channel URL to ChatApi.updateChatHeart.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class SetChatRateUseCase(private val repository: ChatApi) {
    suspend operator fun invoke(
        chatId: Long,
        channelUrl: String,
        score: Double
    ) = repository.updateChatHeart(chatId, channelUrl, score)
}
