/*
 * Sends a reward key and a MediaType2 form object to RewardService.submitShippingInfo and returns
 * its ClaimReward response flow unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.RewardService
import app.model.ClaimReward
import app.model.MediaType2
import app.result.ApiResponse

class UpdateItemStatus(
    private val repository: RewardService
) {
    suspend fun execute(
        rewardKey: String,
        formData: MediaType2
    ): Flow<ApiResponse<ClaimReward>> {
        return repository.submitShippingInfo(rewardKey, formData)
    }
}
