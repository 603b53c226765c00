/*
 * Forwards two Long ids, in the same order, to MomentService.addMomentEmoji and returns its
 * Boolean response flow.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.MomentService
import app.result.ApiResponse

class CheckRelation(
    private val repository: MomentService
) {
    suspend fun execute(
        id: Long,
        postId: Long
    ): Flow<ApiResponse<Boolean>> {
        return repository.addMomentEmoji(id, postId)
    }
}
