package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.ChatApi
import app.result.ApiResponse

class UpdateViewTime(
    private val repository: ChatApi
) {
    /**
     * lastSeenId defaults to false and is forwarded unchanged to updateViewTime.
     */
    suspend fun execute(
        roomId: String,
        lastSeenId: Boolean = false
    ): f_2<ApiResponse<Boolean>> {
        return repository.updateViewTime(roomId, lastSeenId)
    }
}
