/*
 * Passes a channel name to ChatApi.getChat and returns its result unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class GetChannelUseCase(private val repository: ChatApi) {
    suspend operator fun invoke(channel: String) = repository.getChat(channel)
}
