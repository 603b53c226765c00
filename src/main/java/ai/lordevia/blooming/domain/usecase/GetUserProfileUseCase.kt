/*
 * Sends a question id and text to FanQaService.postReply and returns the flow of its
 * FanQaGeneratedRepliesResult response, with no processing in between.
 */
package ai.lordevia.blooming.domain.usecase

import api.FanQaGeneratedRepliesResult
import api.FanQaService
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class GetUserProfileUseCase(private val repository: FanQaService) {
    suspend fun getUserProfile(questionId: Long, text: String): Flow<ApiResponse<FanQaGeneratedRepliesResult>> =
        repository.postReply(questionId, text)
}
