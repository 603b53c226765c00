/*
 * Passes a moment id straight to the moment service's delete call and returns its result flow.
 */
package ai.lordevia.blooming.domain.usecase

import api.MomentService
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

class DeleteMomentUseCase(
    private val repository: MomentService
) {
    suspend fun deleteMoment(momentId: Long): Flow<ApiResponse<Boolean>> {
        return repository.deleteMoment(momentId)
    }
}
