/*
 * Passes a moment id to MomentService.likeMoment and returns its result unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.MomentService

class ReportMomentUseCase(private val repository: MomentService) {
    suspend operator fun invoke(momentId: Long) = repository.likeMoment(momentId)
}
