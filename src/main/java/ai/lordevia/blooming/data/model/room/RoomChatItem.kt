package ai.lordevia.blooming.data.model.room

import ai.lordevia.blooming.domain.model.room.RoomChatItemModel
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "RoomChat")
data class RoomChatItem(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val chatRoomName: String,
    @SerializedName("timeStamp") val _timeStamp: Long,
    @SerializedName("text") val _text: String,
):RoomChatItemModel{
    override val channel: String get() = chatRoomName
    /**
     * These getters are marked Ignore so Room does not map the overriding properties as extra
     * columns beside _timeStamp and _text.
     */
    @get:Ignore override val timeStamp: Long get() = _timeStamp
    @get:Ignore override val text: String get() = _text
}
