package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.MomentService
import app.result.ApiResponse

class ReportMomentComment(
    private val repository: MomentService
) {
    /**
     * id is forwarded to reportMomentComment, and the result is returned unchanged.
     */
    suspend fun execute(
        id: Long
    ): f_2<ApiResponse<Boolean>> {
        return repository.reportMomentComment(id)
    }
}
