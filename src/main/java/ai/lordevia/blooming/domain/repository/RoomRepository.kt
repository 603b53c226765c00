/*
 * Storage contract for per-artist alarm JSON strings and for chat rooms with their messages.
 * Unlike the Flow-based repositories, these calls return values directly.
 */
package ai.lordevia.blooming.domain.repository

import ai.lordevia.blooming.domain.model.room.RoomChatItemModel

interface RoomRepository {
    suspend fun getAllAlarmList(): List<String?>
    suspend fun getAlarmList(artistId: Long): String?
    suspend fun deleteAlarmList(artistId: Long)
    suspend fun setAlarmList(artistId: Long, alarmJsonString: String)
    suspend fun createChatRoom(name: String)
    suspend fun getAllChatRooms(): List<String>
    suspend fun getMessagesForChatRoom(channel: String): List<RoomChatItemModel>
    suspend fun addMessageToChatRoom(channel: String, message: String, timeStamp: Long)
    /**
     * Messages are addressed by channel plus timeStamp, the same pair addMessageToChatRoom takes.
     */
    suspend fun deleteMessage(channel: String, timeStamp: Long)
}
