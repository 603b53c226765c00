/*
 * Forwards eight membership fields to MembershipService.renewMembership and returns its Boolean
 * response flow.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.MembershipService
import app.result.ApiResponse

class UpdateProfileDetails(
    private val repository: MembershipService
) {
    /**
     * amount, currency and paymentId default to null. A caller that skips any of them must pass
     * paymentMethod and renewReason by name.
     */
    suspend fun execute(
        sourceId: Long,
        userId: String,
        targetUid: String,
        amount: Double? = null,
        currency: String? = null,
        paymentId: String? = null,
        paymentMethod: String,
        renewReason: String
    ): Flow<ApiResponse<Boolean>> {
        return repository.renewMembership(
            sourceId, userId, targetUid, amount, currency, paymentId, paymentMethod, renewReason
        )
    }
}
