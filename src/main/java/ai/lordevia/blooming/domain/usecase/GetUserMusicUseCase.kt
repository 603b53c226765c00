/*
 * Forwards the nullable fcmToken to NudgeService.fetchNudgeInfo and returns its flow of a
 * GenerateBulkDmResult response without changing it.
 */
package ai.lordevia.blooming.domain.usecase

import api.NudgeService
import app.model.GenerateBulkDmResult
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class GetUserMusicUseCase(private val repository: NudgeService) {
    suspend fun getUserMusic(fcmToken: String?): Flow<ApiResponse<GenerateBulkDmResult>> = repository.fetchNudgeInfo(fcmToken)
}
