/*
 * Records a membership purchase by passing the product, transaction, package name and method
 * straight to MembershipRepository.subscribe, and returns whatever that call returns.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.repository.MembershipRepository

class SubscribeMembershipUseCase(
    val repository: MembershipRepository
) {
    /**
     * currency, amount and eventFunnel default to null and may be omitted.
     */
    suspend operator fun invoke(
        productId: String,
        transactionId: String,
        currency: String? = null,
        amount: Double? = null,
        eventFunnel: String? = null,
        packageName: String,
        method: String
    ) = repository.subscribe(
        productId = productId,
        transactionId = transactionId,
        currency = currency,
        amount = amount,
        eventFunnel = eventFunnel,
        packageName = packageName,
        method = method
    )
}
