/*
 * Asks ChatApi for the drafts of a String room id and returns the resulting list-of-strings
 * response flow unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.ChatApi
import app.result.ApiResponse

/**
 * UseCase for fetching drafts
 */
class GetDrafts(
    private val repository: ChatApi
) {
    suspend fun execute(
        roomId: String
    ): Flow<ApiResponse<List<String>>> {
        return repository.getDrafts(roomId)
    }
}
