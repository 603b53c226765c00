package ai.lordevia.blooming.data.model.room

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A chat room known on this device, by its channel name (ChatDao, ChatRoomDao).
 */
@Entity(tableName = "chat_rooms")
data class ChatRoomEntity(
    @PrimaryKey val name: String
)
