/*
 * Registers a subscription callback for the given channel through SubscribeRepository.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.repository.SubscribeRepository

class SubscribeUseCase(val repository: SubscribeRepository) {
    suspend operator fun invoke(channel: String) = repository.subscribeCallback(channel)
}
