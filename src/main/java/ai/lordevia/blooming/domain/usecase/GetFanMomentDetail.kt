package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.MomentService
import app.model.MomentDetailModel
import app.result.ApiResponse

/**
 * UseCase for fetching moment details
 */
class GetFanMomentDetail(
    private val repository: MomentService
) {
    /**
     * Looks up one moment by momentId through getFanMomentDetail and returns that result directly.
     */
    suspend fun execute(
        momentId: Long
    ): f_2<ApiResponse<MomentDetailModel>> {
        return repository.getFanMomentDetail(momentId)
    }
}
