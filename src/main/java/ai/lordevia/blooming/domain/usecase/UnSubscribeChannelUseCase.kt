package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.repository.SubscribeRepository

class UnSubscribeChannelUseCase(private val repository: SubscribeRepository) {
    operator fun invoke(fcmChannel: String) = repository.unSubscribe(fcmChannel)
}
