/*
 * Passes the emoji and message id unchanged to ChatApi.deleteEmoji and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class DeleteEmojiUseCase(
    private val repository: ChatApi
) {
    suspend fun deleteEmoji(emoji: String, messageId: Long) = repository.deleteEmoji(emoji,messageId)
}
