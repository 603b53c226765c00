/*
 * Passes a channel name unchanged to the chat repository's deleteMuteChannel and returns its
 * ApiState Boolean flow.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.ChatRepository

import kotlinx.coroutines.flow.Flow

class DeleteMutedChannelUseCase(val repository: ChatRepository) {
    suspend operator fun invoke(channel: String): Flow<ApiState<Boolean>> =
        repository.deleteMuteChannel(channel)
}
