/*
 * Passes an artist id to ChatApi.getChatroomsByArtist and returns its result unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class CheckRelationUseCase(private val repository: ChatApi) {
    suspend operator fun invoke(artistId: Long) = repository.getChatroomsByArtist(artistId)
}
