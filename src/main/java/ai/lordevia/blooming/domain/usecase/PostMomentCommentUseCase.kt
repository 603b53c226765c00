/*
 * Forwards moment id, parent id and content text to MomentService.postMomentComment and returns
 * its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.MomentService

class PostMomentCommentUseCase(private val repository: MomentService) {
    suspend operator fun invoke(momentId: Long, parentId: Long, content: String) =
        repository.postMomentComment(momentId, parentId, content)
}
