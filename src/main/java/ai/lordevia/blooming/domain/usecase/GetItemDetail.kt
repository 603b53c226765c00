/*
 * Passes a numeric room id to ChatApi.getChatSummary and returns its CreateChatRoomResult response
 * flow unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.ChatApi
import app.model.CreateChatRoomResult
import app.result.ApiResponse

class GetItemDetail(
    private val repository: ChatApi
) {
    suspend fun execute(
        roomId: Long
    ): Flow<ApiResponse<CreateChatRoomResult>> {
        return repository.getChatSummary(roomId)
    }
}
