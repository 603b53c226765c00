/*
 * Room DAO for the RoomChat table, scoped by chatRoomName. Reads return messages oldest first by
 * _timeStamp, inserts replace on key conflict, and a delete needs both the room name and the exact
 * timestamp.
 */
package ai.lordevia.blooming.data.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ai.lordevia.blooming.data.model.room.RoomChatItem

@Dao
interface RoomChatDao {
    @Query("SELECT * FROM RoomChat WHERE chatRoomName = :chatRoomName ORDER BY _timeStamp ASC")
    suspend fun getMessages(chatRoomName: String): List<RoomChatItem>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: RoomChatItem)

    @Query("DELETE FROM RoomChat WHERE chatRoomName = :chatRoomName AND _timeStamp == :timestamp")
    suspend fun deleteMessage(chatRoomName: String, timestamp: Long)
}
