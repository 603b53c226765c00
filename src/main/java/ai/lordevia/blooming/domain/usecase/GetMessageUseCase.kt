/*
 * Forwards commentId, messageId and imageUrl in that order to MomentService.postMomentComment and
 * returns its flow of a single MomentCommentModel response.
 */
package ai.lordevia.blooming.domain.usecase

import api.MomentService
import app.model.MomentCommentModel
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class GetMessageUseCase(private val repository: MomentService) {
    suspend fun getMessage(commentId: Long, messageId: Long, imageUrl: String): Flow<ApiResponse<MomentCommentModel>> =
        repository.postMomentComment(commentId, messageId, imageUrl)
}
