/*
 * Passes a comment id to MomentService.reportMomentComment and returns its result unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.MomentService

class ReportMomentCommentUseCase(private val repository: MomentService) {
    suspend operator fun invoke(commentId: Long) = repository.reportMomentComment(commentId)
}
