/*
 * Passes a room id, a file id and an expiry time string to ChatApi.getChatFileUrl and returns a
 * flow whose String payload may be null.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.ChatApi
import app.result.ApiResponse

class GetStringById(
    private val repository: ChatApi
) {
    suspend fun execute(
        roomId: Long,
        fileId: String,
        expiryTime: String
    ): Flow<ApiResponse<String?>> {
        return repository.getChatFileUrl(roomId, fileId, expiryTime)
    }
}
