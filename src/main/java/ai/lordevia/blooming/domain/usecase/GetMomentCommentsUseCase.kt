/*
 * Forwards moment id, page size, nullable cursor, sort key and artist-only flag to
 * MomentService.getMomentComments unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.MomentService

class GetMomentCommentsUseCase(private val repository: MomentService) {
    suspend operator fun invoke(momentId: Long, size: Int, cursor: Long?, sort: String, artistOnly: Boolean) =
        repository.getMomentComments(momentId, size, cursor, sort, artistOnly)
}
