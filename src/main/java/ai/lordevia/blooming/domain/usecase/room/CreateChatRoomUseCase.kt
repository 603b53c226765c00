package ai.lordevia.blooming.domain.usecase.room

import ai.lordevia.blooming.domain.repository.RoomRepository

/**
 * 채팅방 생성을 관리하는 유스케이스를 정의합니다.
 */
class CreateChatRoomUseCase(
    val repository: RoomRepository
) {

    /**
     * 채팅방을 생성합니다.
     */
    suspend operator fun invoke(channel: String) {
        // Only the channel is given, and a null channel is not rejected.
        repository.createChatRoom(name = channel)
    }

}
