/*
 * Forwards to MembershipService.getPaymentParams, mapping orderId onto the paymentMethod parameter
 * and price onto amount, while productId passes through unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.MembershipService

class ComputeStringsUseCase(private val repository: MembershipService) {
    suspend operator fun invoke(
        productId: String, orderId: String, price: Double
    ) = repository.getPaymentParams(
        productId = productId,
        paymentMethod = orderId,
        amount = price
    )
}
