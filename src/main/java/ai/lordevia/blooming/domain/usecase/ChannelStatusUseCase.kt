/*
 * Forwards a channel id to the chat API's status lookup and hands back its nullable-result flow
 * unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class ChannelStatusUseCase(
    private val repository: ChatApi
) {
    suspend operator fun invoke(
        channelId : String
    ): Flow<ApiResponse<Boolean?>> {
        return repository.getChatStatus(channelId)
    }
}
