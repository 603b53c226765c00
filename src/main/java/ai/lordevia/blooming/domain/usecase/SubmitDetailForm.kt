/*
 * Passes five String fields to RewardApi.redeemReward and returns its AuthSession response flow.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.RewardApi
import app.model.AuthSession
import app.result.ApiResponse

class SubmitDetailForm(
    private val repository: RewardApi
) {
    suspend fun execute(
        requestId: String,
        rewardType: String,
        productName: String,
        status: String,
        createdDate: String
    ): Flow<ApiResponse<AuthSession>> {
        // All five arguments are Strings, so the compiler cannot catch a swapped order; keep this
        // order matched to redeemReward's parameters.
        return repository.redeemReward(
            requestId, rewardType, productName, status, createdDate
        )
    }
}
