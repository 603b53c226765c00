/*
 * Saves the channel string through SessionApi.saveToken synchronously and returns nothing.
 */
package ai.lordevia.blooming.domain.usecase

import api.SessionApi

class SubscribeChannelUseCase(private val repository: SessionApi) {
    fun subscribeChannel(channel: String) {
        repository.saveToken(channel)
    }
}
