package ai.lordevia.blooming.domain.usecase

import I4.f_2
import api.AlarmApi
import app.result.ApiResponse

class DeleteAlarm(
    private val repository: AlarmApi
) {
    /**
     * alarmId goes straight to deleteAlarm, and the Boolean response is returned.
     */
    suspend fun execute(
        alarmId: Long
    ): f_2<ApiResponse<Boolean>> {
        return repository.deleteAlarm(alarmId)
    }
}
