/*
 * Delegates to MembershipService.getAlipayOrderString with the total amount and subject, and
 * returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.MembershipService

class GetAlipayOrderStringUseCase(private val repository: MembershipService) {
    suspend fun getAlipayOrderString(totalAmount: Double, subject: String) = repository.getAlipayOrderString(totalAmount, subject)
}
