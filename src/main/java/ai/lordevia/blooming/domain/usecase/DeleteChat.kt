/*
 * Forwards a String message id and a Long room id to ChatApi.deleteChat and returns its Boolean
 * response flow.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.ChatApi
import app.result.ApiResponse

class DeleteChat(
    private val repository: ChatApi
) {
    suspend fun execute(
        messageId: String,
        roomId: Long
    ): Flow<ApiResponse<Boolean>> {
        return repository.deleteChat(messageId, roomId)
    }
}
