/*
 * Passes one alarm id to AlarmApi.deleteAlarm and returns its Boolean response flow as given.
 */
package ai.lordevia.blooming.domain.usecase

import kotlinx.coroutines.flow.Flow
import api.AlarmApi
import app.result.ApiResponse

class DeleteAlarm(
    private val repository: AlarmApi
) {
    suspend fun execute(
        alarmId: Long
    ): Flow<ApiResponse<Boolean>> {
        return repository.deleteAlarm(alarmId)
    }
}
