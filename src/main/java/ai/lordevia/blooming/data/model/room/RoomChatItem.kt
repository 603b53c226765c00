package ai.lordevia.blooming.data.model.room

import ai.lordevia.blooming.domain.model.room.RoomChatItemModel
import com.google.gson.annotations.SerializedName

data class RoomChatItem(
    val id: Long = 0,
    val chatRoomName: String,
    @SerializedName("timeStamp") val _timeStamp: Long,
    @SerializedName("text") val _text: String,
):RoomChatItemModel{
    override val channel: String get() = chatRoomName
    override val timeStamp: Long get() = _timeStamp
    override val text: String get() = _text
}
