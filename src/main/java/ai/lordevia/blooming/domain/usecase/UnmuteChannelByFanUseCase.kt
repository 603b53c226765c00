/*
 * Forwards a channel string to ChatApi.unmuteChannelByFan and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class UnmuteChannelByFanUseCase(private val repository: ChatApi) {
    suspend operator fun invoke(channel: String) =
        repository.unmuteChannelByFan(channel)
}
