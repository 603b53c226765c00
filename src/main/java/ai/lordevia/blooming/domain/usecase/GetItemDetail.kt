package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.ChatApi
import app.model.CreateChatRoomResult
import app.result.ApiResponse

class GetItemDetail(
    private val repository: ChatApi
) {
    /**
     * roomId goes to getChatSummary, and the response is a CreateChatRoomResult.
     */
    suspend fun execute(
        roomId: Long
    ): f_2<ApiResponse<CreateChatRoomResult>> {
        return repository.getChatSummary(roomId)
    }
}
