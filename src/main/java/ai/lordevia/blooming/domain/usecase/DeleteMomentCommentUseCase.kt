/*
 * Passes the comment id unchanged to MomentService.deleteMomentComment and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.MomentService

class DeleteMomentCommentUseCase(
    private val repository: MomentService
) {
    suspend fun deleteMomentComment(commentId: Long) = repository.deleteMomentComment(commentId)
}
