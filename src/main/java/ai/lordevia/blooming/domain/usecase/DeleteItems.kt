/*
 * Hands a list of subscription ids to MembershipService.cancelSubscriptions in one call and
 * returns its Boolean response flow.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.MembershipService
import app.result.ApiResponse

class DeleteItems(
    private val repository: MembershipService
) {
    suspend fun execute(
        subscriptionIds: List<String>
    ): Flow<ApiResponse<Boolean>> {
        // An empty list is passed on as is.
        return repository.cancelSubscriptions(subscriptionIds)
    }
}
