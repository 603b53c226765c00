/*
 * Fetches alarms for a user id by delegating to AlarmApi.getAlarms.
 */
package ai.lordevia.blooming.domain.usecase

import api.AlarmApi

class GetAlarmsUseCase(private val repository: AlarmApi) {
     suspend fun getAlarms(userId: String) = repository.getAlarms(userId)
}
