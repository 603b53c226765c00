package api

import kotlinx.coroutines.flow.Flow as f_2
import app.model.Alarm2 as Alarm
import app.result.ApiResponse

interface AlarmApi {
    /**
     * createAlarm takes chatId as a Long, and getAlarms takes it as a String.
     */
    suspend fun createAlarm(chatId: Long, time: String, message: String, alarmDays: List<Int>): f_2<ApiResponse<Alarm>>
    suspend fun getAlarms(chatId: String): f_2<ApiResponse<List<Alarm>>>
    suspend fun deleteAlarm(id: Long): f_2<ApiResponse<Boolean>>
}
