package ai.lordevia.blooming.domain.usecase.room

import ai.lordevia.blooming.domain.model.room.RoomChatItemModel
import ai.lordevia.blooming.domain.repository.RoomRepository

/**
 * Gets the messages stored for a specific chat room.
 */
class GetMessageForChatRoomUseCase(
    val repository: RoomRepository
) {
    /**
     * Returns the messages of the given chat room.
     *
     * @param channel The channel of the chat room. // 채팅 방의 채널.
     */
    suspend operator fun invoke(channel: String): List<RoomChatItemModel> {
        // A null channel is passed on unchanged, and the list comes straight from the repository.
        return repository.getMessagesForChatRoom(channel = channel)
    }
}
