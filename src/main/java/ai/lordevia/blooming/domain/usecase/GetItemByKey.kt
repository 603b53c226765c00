package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.RewardService
import app.model.ValidateCodeModel
import app.result.ApiResponse

class GetItemByKey(
    private val repository: RewardService
) {
    /**
     * code is sent to getRewardClaim, and the response is a ValidateCodeModel.
     */
    suspend fun execute(
        code: String
    ): f_2<ApiResponse<ValidateCodeModel>> {
        return repository.getRewardClaim(code)
    }
}
