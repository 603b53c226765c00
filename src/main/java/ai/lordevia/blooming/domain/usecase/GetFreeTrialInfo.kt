/*
 * Takes no input and returns ChatApi's FreeTrialInfo response flow exactly as the repository
 * produces it.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.ChatApi
import app.model.FreeTrialInfo
import app.result.ApiResponse

class GetFreeTrialInfo(
    private val repository: ChatApi
) {
    suspend fun execute(): Flow<ApiResponse<FreeTrialInfo>> {
        return repository.getFreeTrialInfo()
    }
}
