/*
 * Forwards a room id and a limitUntil value to ChatApi.muteChannel and returns the Boolean
 * response flow it yields.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.ChatApi
import app.result.ApiResponse

class MuteChannel(
    private val repository: ChatApi
) {
    suspend fun execute(
        roomId: String,
        limitUntil: Long
    ): Flow<ApiResponse<Boolean>> {
        return repository.muteChannel(roomId, limitUntil)
    }
}
