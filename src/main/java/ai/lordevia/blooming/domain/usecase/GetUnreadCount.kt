package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.FanQaService
import app.result.ApiResponse

class GetUnreadCount(
    private val repository: FanQaService
) {
    /**
     * Takes no arguments, and the Int count comes back from getUnreadCount unchanged.
     */
    suspend fun execute(): f_2<ApiResponse<Int>> {
        return repository.getUnreadCount()
    }
}
