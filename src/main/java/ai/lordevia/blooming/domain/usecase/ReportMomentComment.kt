/*
 * Passes one comment id to MomentService.reportMomentComment and returns that Boolean response
 * flow unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.MomentService
import app.result.ApiResponse

class ReportMomentComment(
    private val repository: MomentService
) {
    suspend fun execute(
        id: Long
    ): Flow<ApiResponse<Boolean>> {
        return repository.reportMomentComment(id)
    }
}
