/*
 * Forwards a room id and the request and trace strings, in that order, to ChatApi.getChatThumbnail
 * and returns its nullable String response flow.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.ChatApi
import app.result.ApiResponse

class GetStringByIds(
    private val repository: ChatApi
) {
    suspend fun execute(
        roomId: Long,
        request: String,
        trace: String
    ): Flow<ApiResponse<String?>> {
        return repository.getChatThumbnail(roomId, request, trace)
    }
}
