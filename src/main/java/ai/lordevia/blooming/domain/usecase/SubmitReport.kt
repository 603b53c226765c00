package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.RewardApi
import app.model.SmsCheckResult
import app.result.ApiResponse

class SubmitReport(
    private val repository: RewardApi
) {
    /**
     * Seven arguments go to submitRewardForm in this exact order. Most are Strings, so a
     * reordering still compiles.
     */
    suspend fun execute(
        userId: String,
        rewardId: String,
        requestType: String,
        enabled: Boolean,
        phone: String,
        postalCode: String,
        address: String
    ): f_2<ApiResponse<SmsCheckResult>> {
        return repository.submitRewardForm(
            userId, rewardId, requestType, enabled, phone, postalCode, address
        )
    }
}
