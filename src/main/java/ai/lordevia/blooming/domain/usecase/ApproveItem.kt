/*
 * Wraps one ChatApi call. Callers pass a String room id and a Long message id to pinChatMessage
 * and get back its Boolean response flow.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.ChatApi
import app.result.ApiResponse

class ApproveItem(
    private val repository: ChatApi
) {
    suspend fun execute(
        roomId: String,
        messageId: Long
    ): Flow<ApiResponse<Boolean>> {
        return repository.pinChatMessage(roomId, messageId)
    }
}
