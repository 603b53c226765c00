/*
 * Passes a message id and the imageUrl string to MomentService.editMoment and returns its flow of
 * a single MomentCommentModel response.
 */
package ai.lordevia.blooming.domain.usecase

import api.MomentService
import app.model.MomentCommentModel
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class GetMessageByIdUseCase(private val repository: MomentService) {
    suspend fun getMessageById(messageId: Long, imageUrl: String): Flow<ApiResponse<MomentCommentModel>> =
        repository.editMoment(messageId, imageUrl)
}
