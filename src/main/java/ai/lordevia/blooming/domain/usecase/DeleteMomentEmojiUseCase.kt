/*
 * Passes the moment id, then the emoji id, to MomentService.deleteMomentEmoji and returns its
 * result.
 */
package ai.lordevia.blooming.domain.usecase

import api.MomentService

class DeleteMomentEmojiUseCase(
    private val repository: MomentService
) {
    /**
     * Both ids are Long, so swapped arguments would still compile; keep this order.
     */
    suspend fun deleteMomentEmoji(momentId: Long, emojiId: Long) = repository.deleteMomentEmoji(momentId,emojiId)
}
