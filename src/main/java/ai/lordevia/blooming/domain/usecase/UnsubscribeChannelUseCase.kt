/*
 * Removes the channel string through SessionApi.removeToken synchronously; this is not a suspend
 * call.
 */
package ai.lordevia.blooming.domain.usecase

import api.SessionApi

class UnsubscribeChannelUseCase(private val repository: SessionApi) {
    fun unsubscribeChannel(channel: String) {
        repository.removeToken(channel)
    }
}
