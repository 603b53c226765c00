/*
 * Returns the chat API's flow of FanCareItem lists for one channel, adding no logic of its own.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi
import app.model.FanCareItem
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class GetMessageQueueUseCase(
    private val repository: ChatApi
) {
    suspend operator fun invoke(channelId : String): Flow<ApiResponse<List<FanCareItem>>> {
        return repository.getMessageQueue(channelId)
    }
}
