package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.ChatApi
import app.result.ApiResponse

class DeleteCallSession(
    private val repository: ChatApi
) {
    /**
     * roomId is a Long here and is forwarded unchanged to deleteCallSession.
     */
    suspend fun execute(
        roomId: Long
    ): f_2<ApiResponse<Boolean>> {
        return repository.deleteCallSession(roomId)
    }
}
