package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.ChatApi
import app.model.FreeTrialInfo
import app.result.ApiResponse

class GetFreeTrialInfo(
    private val repository: ChatApi
) {
    /**
     * Takes no arguments and returns the getFreeTrialInfo result without mapping.
     */
    suspend fun execute(): f_2<ApiResponse<FreeTrialInfo>> {
        return repository.getFreeTrialInfo()
    }
}
