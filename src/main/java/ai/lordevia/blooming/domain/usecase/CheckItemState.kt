package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.MomentService
import app.result.ApiResponse

class CheckItemState(
    private val repository: MomentService
) {
    /**
     * id is forwarded to likeMoment, and its Boolean response is returned.
     */
    suspend fun execute(
        id: Long
    ): f_2<ApiResponse<Boolean>> {
        return repository.likeMoment(id)
    }
}
