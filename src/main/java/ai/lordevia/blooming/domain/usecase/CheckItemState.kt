/*
 * Sends one Long id to MomentService.likeMoment and returns that call's Boolean response flow
 * untouched.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.MomentService
import app.result.ApiResponse

class CheckItemState(
    private val repository: MomentService
) {
    suspend fun execute(
        id: Long
    ): Flow<ApiResponse<Boolean>> {
        return repository.likeMoment(id)
    }
}
