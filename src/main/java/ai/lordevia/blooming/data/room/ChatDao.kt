/*
 * Room DAO for chat room entities. An insert replaces any row with the same primary key, and
 * getAllNames returns only the name column of chat_rooms.
 */
package ai.lordevia.blooming.data.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ai.lordevia.blooming.data.model.room.ChatRoomEntity as ChatEntity

@Dao
interface ChatDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: ChatEntity)

    @Query("SELECT name FROM chat_rooms")
    suspend fun getAllNames(): List<String>
}
