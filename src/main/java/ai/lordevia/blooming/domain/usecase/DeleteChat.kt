package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.ChatApi
import app.result.ApiResponse

class DeleteChat(
    private val repository: ChatApi
) {
    /**
     * messageId comes before roomId in the call to deleteChat, so keep that order.
     */
    suspend fun execute(
        messageId: String,
        roomId: Long
    ): f_2<ApiResponse<Boolean>> {
        return repository.deleteChat(messageId, roomId)
    }
}
