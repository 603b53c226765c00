package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.ChatApi
import app.result.ApiResponse

class ConfirmItem(
    private val repository: ChatApi
) {
    /**
     * Forwards roomId and name to updateChatName, and name is sent unchanged.
     */
    suspend fun execute(
        roomId: Long,
        name: String
    ): f_2<ApiResponse<Boolean>> {
        return repository.updateChatName(roomId, name)
    }
}
