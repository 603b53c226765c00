package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.ChatApi
import app.result.ApiResponse

class ApproveItem(
    private val repository: ChatApi
) {
    /**
     * Forwards roomId and messageId to pinChatMessage without any change.
     */
    suspend fun execute(
        roomId: String,
        messageId: Long
    ): f_2<ApiResponse<Boolean>> {
        return repository.pinChatMessage(roomId, messageId)
    }
}
