/*
 * Forwards description, outTradeNo and totalAmount unchanged to
 * MembershipRepository.getWechatPrepayId and returns its ApiState flow of string arrays; no
 * rounding or validation happens here.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.MembershipRepository
import kotlinx.coroutines.flow.Flow

class GetWechatPrepayIdUseCase(val repository: MembershipRepository) {
    suspend operator fun invoke(description: String, outTradeNo: String, totalAmount: Double): Flow<ApiState<Array<String>>> =
        repository.getWechatPrepayId(description, outTradeNo, totalAmount)
}
