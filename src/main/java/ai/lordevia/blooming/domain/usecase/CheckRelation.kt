package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.MomentService
import app.result.ApiResponse

class CheckRelation(
    private val repository: MomentService
) {
    /**
     * id, then postId, go to addMomentEmoji. Both are Long, so the order matters.
     */
    suspend fun execute(
        id: Long,
        postId: Long
    ): f_2<ApiResponse<Boolean>> {
        return repository.addMomentEmoji(id, postId)
    }
}
