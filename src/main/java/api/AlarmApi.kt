/*
 * Declares the alarm calls for a chat: create, list and delete. Each result arrives as a Flow of
 * ApiResponse, using the Alarm2 model under the name Alarm.
 */
package api

import kotlinx.coroutines.flow.Flow
import app.model.Alarm2 as Alarm
import app.result.ApiResponse

interface AlarmApi {
    suspend fun createAlarm(chatId: Long, time: String, message: String, alarmDays: List<Int>): Flow<ApiResponse<Alarm>>
    suspend fun getAlarms(chatId: String): Flow<ApiResponse<List<Alarm>>>
    suspend fun deleteAlarm(id: Long): Flow<ApiResponse<Boolean>>
}
