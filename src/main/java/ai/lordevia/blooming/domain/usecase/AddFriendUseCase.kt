/*
 * Passes an artist id to ChatApi.getChatSummary and returns its result unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class AddFriendUseCase(private val repository: ChatApi) {
    suspend operator fun invoke(artistId: Long) = repository.getChatSummary(artistId)
}
