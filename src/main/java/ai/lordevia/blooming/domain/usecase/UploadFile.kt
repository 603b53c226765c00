/*
 * Passes a room id, a java.io.File and a message type to ChatApi.uploadChatFile and returns a flow
 * whose String payload may be null.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.ChatApi
import app.result.ApiResponse
import java.io.File

class UploadFile(
    private val repository: ChatApi
) {
    suspend fun execute(
        roomId: String,
        file: File,
        messageType: String
    ): Flow<ApiResponse<String?>> {
        // The File is handed over as a reference; this class neither opens nor checks it.
        return repository.uploadChatFile(roomId, file, messageType)
    }
}
