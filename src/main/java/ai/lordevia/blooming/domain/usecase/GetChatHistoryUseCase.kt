/*
 * Requests chat history for a channel URL and message timestamp from ChatApi.getChatHistory.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class GetChatHistoryUseCase(private val repository: ChatApi) {
    suspend operator fun invoke(channelUrl: String, messageTs: Long) =
        repository.getChatHistory(channelUrl, messageTs)
}
