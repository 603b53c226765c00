/*
 * Passes the id unchanged to MembershipService.getPurchaseLedger and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.MembershipService

class GetPurchaseLedgerUseCase(
    private val repository: MembershipService
) {
    suspend fun getPurchaseLedger(id: Long) = repository.getPurchaseLedger(id)
}
