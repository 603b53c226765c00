/*
 * Creates an alarm through AlarmApi.createAlarm from an artist id, body, time string and list of
 * days.
 */
package ai.lordevia.blooming.domain.usecase

import api.AlarmApi

class SubmitUseCase(private val repository: AlarmApi) {
    suspend operator fun invoke(
        artistId: Long, body: String, time: String, days: List<Int>
    ) = repository.createAlarm(artistId, body, time, days)
}
