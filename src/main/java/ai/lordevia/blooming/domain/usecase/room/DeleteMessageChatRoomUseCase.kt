package ai.lordevia.blooming.domain.usecase.room

import ai.lordevia.blooming.domain.repository.RoomRepository

/**
 * Use case for deleting messages from a specific chat room based on the provided channel and timestamp.
 * 제공된 채널과 타임스탬프에 기반해 특정 채팅 방에서 메시지를 삭제하는 데 사용되는 유스케이스입니다.
 *
 * @param channel The name of the chat room. (채팅 방의 이름)
 * @param timeStamp The timestamp of the message to be deleted. (삭제할 메시지의 타임스탬프)
 */
class DeleteMessageChatRoomUseCase(
    val repository: RoomRepository
) {
    /**
     * Only channel and timeStamp are passed, so those two values alone choose which message is
     * deleted.
     */
    suspend operator fun invoke(channel: String, timeStamp: Long) {
        repository.deleteMessage(channel, timeStamp)
    }
}
