/*
 * Room DAO for chat_rooms rows: insert a room, look one up by roomName, or list every room.
 */
package ai.lordevia.blooming.data.room

import ai.lordevia.blooming.data.model.room.ChatRoomEntity
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ChatRoomDao {
    @Insert
    suspend fun insertChatRoom(chatRoom: ChatRoomEntity)

    /**
     * Returns null when no row has that roomName.
     */
    @Query("SELECT * FROM chat_rooms WHERE roomName = :name")
    suspend fun getChatRoomByName(name: String): ChatRoomEntity?

    @Query("SELECT * FROM chat_rooms")
    suspend fun getAllChatRooms(): List<ChatRoomEntity>
}
