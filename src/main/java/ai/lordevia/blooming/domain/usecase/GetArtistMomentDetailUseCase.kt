/*
 * Looks up one moment by id through MomentService.getArtistMomentDetail and returns the result.
 */
package ai.lordevia.blooming.domain.usecase

import api.MomentService

class GetArtistMomentDetailUseCase(private val repository: MomentService) {
    suspend fun getArtistMomentDetail(momentId: Long) = repository.getArtistMomentDetail(momentId)
}
