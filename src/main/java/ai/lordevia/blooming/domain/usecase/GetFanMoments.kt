/*
 * Forwards an optional open id, limit and sort order to MomentService.getFanMoments and returns
 * the resulting response flow of moment lists.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.MomentService
import app.model.MomentModel
import app.result.ApiResponse

/**
 * UseCase for fetching fan moments
 */
class GetFanMoments(
    private val repository: MomentService
) {
    suspend fun execute(
        openId: String?,
        limit: Long?,
        sortOrder: String?
    ): Flow<ApiResponse<List<MomentModel>>> {
        // Nulls are passed through here, not replaced by defaults.
        return repository.getFanMoments(openId, limit, sortOrder)
    }
}
