/*
 * Removes the channel's subscription callback through SubscribeRepository, and invoke isn't
 * suspend, so callers need no coroutine.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.repository.SubscribeRepository

class UnSubscribeUseCase(val repository: SubscribeRepository) {
    operator fun invoke(channel: String) = repository.removeSubscribeCallback(channel)
}
