/*
 * Passes a channel URL and an isBlocked flag unchanged to ChatApi.setChatVisibility.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class SetEnabledUseCase(private val repository: ChatApi) {
    suspend operator fun invoke(channelUrl: String, isBlocked: Boolean) =
        repository.setChatVisibility(channelUrl, isBlocked)
}
