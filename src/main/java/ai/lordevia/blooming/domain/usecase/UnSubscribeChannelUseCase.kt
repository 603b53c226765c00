/*
 * Unsubscribes a channel by passing its name to SessionApi.removeToken.
 */
package ai.lordevia.blooming.domain.usecase

import api.SessionApi

class UnSubscribeChannelUseCase(private val repository: SessionApi) {
    /**
     * Called like a function; returns removeToken's result unchanged.
     */
    operator fun invoke(fcmChannel: String) = repository.removeToken(fcmChannel)
}
