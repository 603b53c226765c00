/*
 * Passes the id unchanged to MembershipService.getMembershipDetail and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.MembershipService

class GetMembershipDetailUseCase(
    private val repository: MembershipService
) {
    suspend fun getMembershipDetail(id: Long) = repository.getMembershipDetail(id)
}
