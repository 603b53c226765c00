package ai.lordevia.blooming.domain.usecase.room

import ai.lordevia.blooming.domain.repository.RoomRepository

/**
 * 저장된 알람 목록을 가져옵니다. artistId 를 주면 해당 아티스트의 목록을, 주지 않으면 전체 목록을 가져옵니다.
 */
class GetAlarmListUseCase(
    val repository: RoomRepository
) {
    suspend operator fun invoke(artistId: Long): String {
        return repository.getAlarmList(artistId = artistId).orEmpty()
    }

    /**
     * This overload takes no argument and returns every stored alarm list, not just one artist's.
     */
    suspend operator fun invoke(): List<String> {
        return repository.getAllAlarmList().filterNotNull()
    }
}
