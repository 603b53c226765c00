/*
 * Contract for channel subscription, callback registration, Tencent login and push channels;
 * results are plain Flows without ApiState.
 */
package ai.lordevia.blooming.domain.repository

import kotlinx.coroutines.flow.Flow

interface SubscribeRepository {
    suspend fun subscribeCallback(channel: String): Flow<String>
    fun removeSubscribeCallback(channel: String)

    /**
     * subscribeChannel and unSubscribe are non-suspending and return nothing, so callers get no
     * result to check.
     */
    fun subscribeChannel(channel: String)
    fun unSubscribe(channel: String)

    fun removePushNotificationChannel(channelName: String, deviceId: String): Flow<Boolean>

    suspend fun loginTencent(
        userId: String,
        userSig: String
    ): Flow<Pair<Int, String>>

    suspend fun addPushNotificationChannel(
        channelName: String,
        deviceId: String
    ): Flow<Boolean>
}
