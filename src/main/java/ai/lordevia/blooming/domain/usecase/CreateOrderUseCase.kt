/*
 * Forwards the order details, in the same order, to MembershipService.createMembershipOrder and
 * returns its result. The amount may be null and is passed on unchanged, and no field is checked
 * here.
 */
package ai.lordevia.blooming.domain.usecase

import api.MembershipService

class CreateOrderUseCase(private val repository: MembershipService) {
    suspend fun createOrder(
        merchantUid: String,
        orderName: String,
        buyerName: String,
        amount: Double?,
        buyerTel: String,
        buyerEmail: String,
        buyerAddr: String,
        quantity: Int
    ) = repository.createMembershipOrder(
        merchantUid,
        orderName,
        buyerName,
        amount,
        buyerTel,
        buyerEmail,
        buyerAddr,
        quantity)
}
