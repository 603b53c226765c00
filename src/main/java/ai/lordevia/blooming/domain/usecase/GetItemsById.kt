/*
 * Passes a room id, which may be null, to ChatApi.getChatMembers and returns a response flow whose
 * payload type is a nullable list.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.ChatApi
import app.result.ApiResponse
import app.model.CompanionHistoryItem

class GetItemsById(
    private val repository: ChatApi
) {
    suspend fun execute(
        roomId: Long?
    ): Flow<ApiResponse<List<CompanionHistoryItem>?>> {
        return repository.getChatMembers(roomId)
    }
}
