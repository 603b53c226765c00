/*
 * Passes the channel id, artist id and chat id in that order to ChatApi.setChatTopic and returns
 * its Boolean response flow.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class UpdateChannelUseCase(private val repository: ChatApi) {
    suspend fun updateChannel(channelId: String, artistId: Long, chatId: String): Flow<ApiResponse<Boolean>> = repository.setChatTopic(channelId, artistId, chatId)
}
