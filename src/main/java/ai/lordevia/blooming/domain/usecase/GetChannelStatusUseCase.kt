/*
 * Looks up a channel's status through ChatApi.getChannelStatus by its channel id.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class GetChannelStatusUseCase(private val repository: ChatApi) {
    suspend operator fun invoke(channelId: String) =
        repository.getChannelStatus(channelId)
}
