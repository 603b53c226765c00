/*
 * Forwards the artist id string, nullable cursor and last timestamp to MomentService.getFanMoments
 * unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.MomentService

class GetMomentsUseCase(private val repository: MomentService) {
    suspend operator fun invoke(artistIds: String, cursor: Long?, lastTimestamp: String) =
        repository.getFanMoments(artistIds, cursor, lastTimestamp)
}
