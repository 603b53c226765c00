/*
 * Forwards a channel's view-time update to the chat repository, with isCompanion false unless
 * given, and returns the repository's Boolean result flow.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.ChatRepository
import kotlinx.coroutines.flow.Flow

class UpdateViewTimeUseCase(
    val repository: ChatRepository
) {
    suspend operator fun invoke(channel: String, isCompanion: Boolean = false): Flow<ApiState<Boolean>> = repository.updateViewTime(channel, isCompanion)
}
