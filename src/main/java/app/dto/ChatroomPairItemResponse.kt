package app.dto

import app.model.ChatroomPairItemModel
import com.google.gson.annotations.SerializedName

/**
 * Without values, the defaults give an id of 0, empty strings and an unread count of 0; imageUrl
 * is the only nullable field.
 */
data class ChatroomPairItemResponse(
    @SerializedName("id")
    private var id: Long = 0,

    @SerializedName("channel_name")
    private var channelName: String = "",

    @SerializedName("room_type")
    private var roomType: String = "",

    @SerializedName("updated_at")
    private var updatedAt: String = "",

    @SerializedName("unread_count")
    private var unreadCount: Int = 0,

    @SerializedName("image_url")
    private var imageUrl: String? = null

){
    fun toDomain(): ChatroomPairItemModel{
        return ChatroomPairItemModel(
            id =  id,
            channelName = channelName,
            roomType = roomType,
            updatedAt = updatedAt,
            unreadCount = unreadCount,
            imageUrl = imageUrl,
        )

    }
}
