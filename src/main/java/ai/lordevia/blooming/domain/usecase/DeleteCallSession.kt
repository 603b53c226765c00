/*
 * Sends a numeric room id to ChatApi.deleteCallSession and returns the Boolean response flow
 * directly.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.ChatApi
import app.result.ApiResponse

class DeleteCallSession(
    private val repository: ChatApi
) {
    suspend fun execute(
        roomId: Long
    ): Flow<ApiResponse<Boolean>> {
        return repository.deleteCallSession(roomId)
    }
}
