/*
 * Deletes the alarm list stored for one artist id through the room repository and returns nothing.
 */
package ai.lordevia.blooming.domain.usecase.room

import ai.lordevia.blooming.domain.repository.RoomRepository

/**
 * artistId 로 저장된 알람 목록을 삭제합니다.
 */
class DeleteAlarmListUseCase(
    val repository: RoomRepository
) {
    suspend operator fun invoke(artistId: Long) {
        repository.deleteAlarmList(artistId = artistId)
    }

}
