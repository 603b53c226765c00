/*
 * Non-suspending invoke that passes the channel string to SessionApi.clearSession.
 */
package ai.lordevia.blooming.domain.usecase

import api.SessionApi

class UnmuteChannelUseCase(private val repository: SessionApi) {
    operator fun invoke(channel: String) =
        repository.clearSession(channel)
}
