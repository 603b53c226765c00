/*
 * Forwards one charge request to the membership repository, passing each field by name and
 * returning the repository's ApiState Boolean flow.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.MembershipRepository

import kotlinx.coroutines.flow.Flow

class ChargeUseCase(val repository: MembershipRepository) {
    /**
     * price, currency and type default to null, so callers may omit them. The other five must
     * always be supplied. Named arguments keep the several adjacent String parameters from being
     * mixed up by position.
     */
    suspend operator fun invoke(
        membershipId: Long,
        productId: String,
        transactionId: String,
        price: Double? = null,
        currency: String? = null,
        type: String? = null,
        method: String,
        packageName: String
    ): Flow<ApiState<Boolean>> = repository.charge(
        membershipId = membershipId,
        productId = productId,
        transactionId = transactionId,
        price = price,
        currency = currency,
        type = type,
        method = method,
        packageName = packageName
    )
}
