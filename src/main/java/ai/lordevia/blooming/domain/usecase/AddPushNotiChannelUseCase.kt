/*
 * Passes a channel name and device id unchanged to the subscribe repository's
 * addPushNotificationChannel.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.repository.SubscribeRepository

import kotlinx.coroutines.flow.Flow

class AddPushNotiChannelUseCase(val repository: SubscribeRepository){
    /**
     * The result is a plain Boolean flow, not wrapped in ApiState.
     */
    suspend operator fun invoke(channelName: String, deviceId: String): Flow<Boolean> =
        repository.addPushNotificationChannel(channelName, deviceId)
}
