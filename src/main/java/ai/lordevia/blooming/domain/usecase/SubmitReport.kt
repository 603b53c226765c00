/*
 * Forwards seven form fields to RewardApi.submitRewardForm and returns its SmsCheckResult response
 * flow unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.RewardApi
import app.model.SmsCheckResult
import app.result.ApiResponse

class SubmitReport(
    private val repository: RewardApi
) {
    suspend fun execute(
        userId: String,
        rewardId: String,
        requestType: String,
        enabled: Boolean,
        phone: String,
        postalCode: String,
        address: String
    ): Flow<ApiResponse<SmsCheckResult>> {
        // The order is positional, and six of the seven arguments are Strings, so a reordering
        // would compile yet send values to the wrong parameters.
        return repository.submitRewardForm(
            userId, rewardId, requestType, enabled, phone, postalCode, address
        )
    }
}
