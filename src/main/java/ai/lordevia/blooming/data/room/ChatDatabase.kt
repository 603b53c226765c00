/*
 * Room database at schema version 1 holding both chat room entities and RoomChatItem messages,
 * with one DAO for each.
 */
package ai.lordevia.blooming.data.room

import androidx.room.Database
import androidx.room.RoomDatabase
import ai.lordevia.blooming.data.model.room.ChatRoomEntity as ChatEntity
import ai.lordevia.blooming.data.model.room.RoomChatItem

@Database(entities = [ChatEntity::class, RoomChatItem::class], version = 1)
abstract class ChatDatabase : RoomDatabase() {
    abstract fun getRoomChatDao(): RoomChatDao
    abstract fun getChatDao(): ChatDao
}
