/*
 * Sends a list of transaction ids, unfiltered and possibly empty, to the membership repository and
 * returns its ApiState Boolean flow.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.MembershipRepository

import kotlinx.coroutines.flow.Flow

class CheckMembershipUseCase(val repository: MembershipRepository) {
    suspend operator fun invoke(transactionIdList: List<String>): Flow<ApiState<Boolean>> =
        repository.checkMembership(transactionIdList)
}
