/*
 * Contract for loading, deleting and editing alarms. Each call suspends and hands back a Flow
 * whose ApiState wraps the result.
 */
package ai.lordevia.blooming.domain.repository

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.AlarmModel
import kotlinx.coroutines.flow.Flow

interface AlarmRepository {
    suspend fun getAlarms(channelName: String): Flow<ApiState<List<AlarmModel>>>

    suspend fun deleteAlarm(alarmId: Long): Flow<ApiState<Boolean>>

    suspend fun updateAlarm(
        alarmId: Long, date: String, timestamp: String, repeatDays: List<Int>
    ): Flow<ApiState<AlarmModel>>
}
