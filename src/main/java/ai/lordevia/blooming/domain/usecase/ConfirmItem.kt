/*
 * Passes a numeric room id and a name to ChatApi.updateChatScore and returns the Boolean response
 * flow it yields.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.ChatApi
import app.result.ApiResponse

class ConfirmItem(
    private val repository: ChatApi
) {
    suspend fun execute(
        roomId: Long,
        name: String
    ): Flow<ApiResponse<Boolean>> {
        return repository.updateChatScore(roomId, name)
    }
}
