package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.MembershipService
import app.result.ApiResponse

class DeleteItems(
    private val repository: MembershipService
) {
    /**
     * The whole subscriptionIds list goes to cancelSubscriptions in one call.
     */
    suspend fun execute(
        subscriptionIds: List<String>
    ): f_2<ApiResponse<Boolean>> {
        return repository.cancelSubscriptions(subscriptionIds)
    }
}
