/*
 * Forwards a channel and a Long timestamp unchanged to the chat repository's deleteChat and
 * returns its ApiState Boolean flow.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.ChatRepository

import kotlinx.coroutines.flow.Flow

class DeleteChatUseCase(val repository: ChatRepository) {
    suspend operator fun invoke(channel: String, timestamp: Long): Flow<ApiState<Boolean>> =
        repository.deleteChat(channel, timestamp)
}
