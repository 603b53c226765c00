/*
 * Forwards a channel id to the chat API's mute-deletion call; callers invoke the instance like a
 * function.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class DeleteMuteChannelUseCase(
    private val repository: ChatApi
) {
    suspend operator fun invoke(channelId : String): Flow<ApiResponse<Boolean>> {
        return repository.deleteMuteChannel(channelId)
    }
}
