/*
 * Passes a membership id to MembershipService.getMembershipDetail and returns its result
 * unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.MembershipService

class GetMembershipUseCase(private val repository: MembershipService) {
    suspend operator fun invoke(membershipId: Long) = repository.getMembershipDetail(membershipId)
}
