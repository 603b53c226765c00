/*
 * Room DAO for chat_messages rows grouped by roomName: insert one message, read a room's messages,
 * or delete them all or only older ones.
 */
package ai.lordevia.blooming.data.room

import ai.lordevia.blooming.data.model.room.RoomChatItem
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ChatMessageDao {
    @Insert
    suspend fun insertChatMessage(chatMessage: RoomChatItem)

    /**
     * No ORDER BY, so callers should not rely on row order.
     */
    @Query("SELECT * FROM chat_messages WHERE roomName = :chatRoomName")
    suspend fun getMessagesForChatRoom(chatRoomName: String): List<RoomChatItem>

    /**
     * Strict less-than: a message whose timestamp equals the cutoff is kept.
     */
    @Query("DELETE FROM chat_messages WHERE roomName = :chatRoomName AND timestamp < :timestamp")
    suspend fun deleteMessagesTimestamp(chatRoomName: String, timestamp: Long)

    @Query("DELETE FROM chat_messages WHERE roomName = :chatRoomName")
    suspend fun deleteMessagesForChatRoom(chatRoomName: String)
}
