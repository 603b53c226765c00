/*
 * Sends an emoji tied to a channel and a Long timestamp by delegating to the chat repository,
 * which yields a flow of Boolean ApiState results.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.ChatRepository
import kotlinx.coroutines.flow.Flow

class SendEmojiUseCase(val repository: ChatRepository) {
    suspend operator fun invoke(
        channel: String,
        timestamp: Long,
        emoji: String
    ): Flow<ApiState<Boolean>> {
        return repository.sendEmoji(
            channel = channel,
            timestamp = timestamp,
            emoji = emoji
        )
    }
}
