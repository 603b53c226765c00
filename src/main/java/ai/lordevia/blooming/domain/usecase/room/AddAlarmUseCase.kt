package ai.lordevia.blooming.domain.usecase.room

import ai.lordevia.blooming.domain.repository.RoomRepository

/**
 * Stores the alarm list for a specific artist.
 */
class AddAlarmUseCase(
    val repository: RoomRepository
) {
    /**
     * Executes the operation to store the alarm list.
     *
     * @param artistId The ID of the artist. // 아티스트의 ID.
     * @param alarmListJsonString The alarm list as a JSON string. // JSON 문자열로 된 알람 목록.
     */
    suspend operator fun invoke(artistId: Long, alarmListJsonString: String) {
        // The JSON is not parsed or checked here, so a null or malformed string reaches the
        // repository as is.
        repository.setAlarmList(artistId, alarmListJsonString)
    }
}
