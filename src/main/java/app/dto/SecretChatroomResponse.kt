/*
 * Decodes a secret chatroom payload and maps it onto the SecretChatroom model; imageUrl is the
 * only nullable field.
 */
package app.dto

import app.model.SecretChatroom
import com.google.gson.annotations.SerializedName

data class SecretChatroomResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("channel_name") val channelName: String,
    @SerializedName("room_type") val roomType: String,
    @SerializedName("is_new") val isNew: Boolean,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("image_url") val imageUrl: String?,
) {
    /**
     * Fields pass by position in declared order, so reordering either class would silently swap
     * same-typed values such as channelName and roomType.
     */
    fun toChatroom(): SecretChatroom =
        SecretChatroom(id, channelName, roomType, isNew, createdAt, imageUrl)
}
