/*
 * Lists the chat rooms for one artist id through ChatApi.getChatroomsByArtist.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class GetChatroomsByArtistUseCase(private val repository: ChatApi) {
    suspend operator fun invoke(artistId: Long) =
        repository.getChatroomsByArtist(artistId)
}
