/*
 * Passes a call session's file to the chat repository for upload and returns the repository's
 * String result flow unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.ChatRepository
import kotlinx.coroutines.flow.Flow

class UploadCallFileUseCase(
    val repository: ChatRepository
) {
    suspend operator fun invoke(sessionId: Long, file: String): Flow<ApiState<String>> = repository.uploadCallFile(sessionId, file)
}
