package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.ChatApi
import app.result.ApiResponse

/**
 * UseCase for fetching drafts
 */
class GetDrafts(
    private val repository: ChatApi
) {
    /**
     * Delegates to getDrafts and returns the list without filtering or mapping.
     */
    suspend fun execute(
        roomId: String
    ): f_2<ApiResponse<List<String>>> {
        return repository.getDrafts(roomId)
    }
}
