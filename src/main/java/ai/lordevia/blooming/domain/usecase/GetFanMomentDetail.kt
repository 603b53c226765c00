/*
 * Requests the MomentDetailModel for one moment id from MomentService and returns that response
 * flow without any transformation.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.MomentService
import app.model.MomentDetailModel
import app.result.ApiResponse

/**
 * UseCase for fetching moment details
 */
class GetFanMomentDetail(
    private val repository: MomentService
) {
    suspend fun execute(
        momentId: Long
    ): Flow<ApiResponse<MomentDetailModel>> {
        return repository.getFanMomentDetail(momentId)
    }
}
