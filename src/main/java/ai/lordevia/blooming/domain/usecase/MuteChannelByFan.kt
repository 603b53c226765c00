/*
 * Sends one room id to ChatApi.muteChannelByFan and returns its Boolean response flow unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.ChatApi
import app.result.ApiResponse

class MuteChannelByFan(
    private val repository: ChatApi
) {
    suspend fun execute(
        roomId: String
    ): Flow<ApiResponse<Boolean>> {
        return repository.muteChannelByFan(roomId)
    }
}
