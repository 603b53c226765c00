/*
 * Passes a call session's id, URL and duration to the chat repository and returns its Boolean
 * result flow unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.ChatRepository
import kotlinx.coroutines.flow.Flow

class UpdateCallSessionUseCase(
    val repository: ChatRepository
) {
    suspend operator fun invoke(sessionId: Long, url: String, duration: Double): Flow<ApiState<Boolean>> = repository.updateCallSession(sessionId, url, duration)
}
