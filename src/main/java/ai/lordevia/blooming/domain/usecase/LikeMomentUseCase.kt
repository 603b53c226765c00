/*
 * Forwards a moment id and emoji to MomentService.getMomentSummary and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.MomentService

class LikeMomentUseCase(private val repository: MomentService) {
    suspend operator fun invoke(momentId: Long, emoji: String) = repository.getMomentSummary(momentId, emoji)
}
