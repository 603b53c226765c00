package ai.lordevia.blooming.data.model.room

import ai.lordevia.blooming.domain.model.room.RoomChatItemModel
import com.google.gson.annotations.SerializedName

data class RoomChatItem(
    val id: Long = 0,
    val chatRoomName: String,
    @SerializedName("timeStamp") val _timeStamp: Long,
    @SerializedName("text") val _text: String,
):RoomChatItemModel{
    override fun getChannel(): String = chatRoomName
    override fun getTimeStamp(): Long = _timeStamp
    override fun getText(): String = _text
}
