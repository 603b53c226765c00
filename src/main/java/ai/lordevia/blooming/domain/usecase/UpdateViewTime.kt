/*
 * Forwards a room id and a Boolean flag to ChatApi.updateViewTime and returns its Boolean response
 * flow.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.ChatApi
import app.result.ApiResponse

class UpdateViewTime(
    private val repository: ChatApi
) {
    suspend fun execute(
        roomId: String,
        lastSeenId: Boolean = false
    ): Flow<ApiResponse<Boolean>> {
        return repository.updateViewTime(roomId, lastSeenId)
    }
}
