/*
 * Sends one code string to RewardService.getRewardClaim and returns the ValidateCodeModel response
 * flow unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.RewardService
import app.model.ValidateCodeModel
import app.result.ApiResponse

class GetItemByKey(
    private val repository: RewardService
) {
    suspend fun execute(
        code: String
    ): Flow<ApiResponse<ValidateCodeModel>> {
        return repository.getRewardClaim(code)
    }
}
