/*
 * Calls MembershipService.getMembershipSuggestions with no arguments and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.MembershipService

class GetMembershipSuggestionsUseCase(
    private val repository: MembershipService
) {
    suspend fun getMembershipSuggestions() = repository.getMembershipSuggestions()
}
