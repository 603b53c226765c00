package ai.lordevia.blooming.domain.usecase.room

import ai.lordevia.blooming.domain.repository.RoomRepository

/**
 * Represents a use case for adding a new chat message to a specific chat room.
 * 특정 채팅 방에 새로운 메시지를 추가하는 유스 케이스를 나타냅니다.
 */
class AddMessageToChatRoomUseCase(
    val repository: RoomRepository
) {
    /**
     * Adds a message to a specific chat room.
     * 메시지를 특정 채팅 방에 추가합니다.
     *
     * @param channel The name of the chat room. (채팅 방의 이름)
     * @param message The message to be added. (추가할 메시지)
     * @param timeStamp The timestamp of the message. (메시지의 타임스탬프)
     */
    suspend operator fun invoke(channel: String, message: String, timeStamp: Long) {
        // A null channel or message is not checked here. The timeStamp goes through unchanged and
        // is the same kind of value DeleteMessageChatRoomUseCase takes.
        repository.addMessageToChatRoom(channel, message, timeStamp)
    }

}
