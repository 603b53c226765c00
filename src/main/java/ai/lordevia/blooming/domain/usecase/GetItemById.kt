/*
 * Passes a String message id to ChatApi.getChatPolicy and returns its ExperienceMessage response
 * flow unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.ChatApi
import app.model.ExperienceMessage
import app.result.ApiResponse

class GetItemById(
    private val repository: ChatApi
) {
    suspend fun execute(
        messageId: String
    ): Flow<ApiResponse<ExperienceMessage>> {
        return repository.getChatPolicy(messageId)
    }
}
