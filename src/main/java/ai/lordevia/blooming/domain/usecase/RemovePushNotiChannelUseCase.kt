/*
 * Forwards channel name and device ID to SubscribeRepository.removePushNotificationChannel; invoke
 * is not suspend, so it can be called outside a coroutine.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.repository.SubscribeRepository
import kotlinx.coroutines.flow.Flow

class RemovePushNotiChannelUseCase(val repository: SubscribeRepository) {
    operator fun invoke(channelName: String, deviceId: String): Flow<Boolean> =
        repository.removePushNotificationChannel(channelName, deviceId)
}
