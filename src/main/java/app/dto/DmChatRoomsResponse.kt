/*
 * Gson model for a list of direct-message rooms, each with its latest message and a separate
 * secret unread count. Nearly every field is nullable, so absent JSON keys come through as null.
 */
package app.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class DmChatRoomsResponse(
    @SerializedName("artist_list") val artistList: List<Room>?
) {
    /**
     * profile_music stays a raw JsonElement, so its shape is left to whoever reads it.
     */
    data class Room(
        @SerializedName("id") val id: Long?,
        @SerializedName("artist_id") val artistId: Long? = null,
        @SerializedName("name") val name: String?,
        @SerializedName("channel_name") val channelName: String?,
        @SerializedName("image_url") val imageUrl: String?,
        @SerializedName("image") val image: String?,
        @SerializedName("last_message") val lastMessage: LastMessage?,
        @SerializedName("unread_count") val unreadCount: Int?,
        @SerializedName("profile_music") val profileMusic: JsonElement?,
        @SerializedName("secret") val secret: Secret?
    )

    data class LastMessage(
        @SerializedName("content_type") val contentType: Int?,
        @SerializedName("text") val text: String?,
        @SerializedName("datetime") val datetime: String?,
        @SerializedName("is_deleted") val isDeleted: Boolean?,
        @SerializedName("open_at") val openAt: String?
    )

    /**
     * Holds a secret unread count kept apart from the room's own unread_count.
     */
    data class Secret(
        @SerializedName("unread_count") val unreadCount: Int?
    )
}
