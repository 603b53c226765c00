package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.ChatApi
import app.result.ApiResponse
import app.model.CompanionHistoryItem

class GetItemsById(
    private val repository: ChatApi
) {
    /**
     * A null roomId is passed to getChatMembers unchanged.
     */
    suspend fun execute(
        roomId: Long?
    ): f_2<ApiResponse<List<CompanionHistoryItem>>> {
        return repository.getChatMembers(roomId)
    }
}
