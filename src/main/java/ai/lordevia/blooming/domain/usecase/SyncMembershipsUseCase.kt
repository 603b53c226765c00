/*
 * Passes the list of transaction ids to MembershipService.cancelSubscriptions and returns its
 * result.
 */
package ai.lordevia.blooming.domain.usecase

import api.MembershipService

class SyncMembershipsUseCase(private val repository: MembershipService) {
    suspend operator fun invoke(transactionIdList: List<String>) =
        repository.cancelSubscriptions(transactionIdList)
}
