/*
 * Gson model of the artist room list: three lists sharing the ChatRoom shape, plus a single
 * companion room.
 */
package app.dto

import com.google.gson.annotations.SerializedName

/**
 * Artist-side chat room list. Every key may be absent, so every field is nullable.
 */
data class ArtistChatRoomsResponse(
    @SerializedName("rooms") val rooms: List<ChatRoom>?,
    @SerializedName("whitelist") val whitelist: List<ChatRoom>?,
    @SerializedName("free_trial") val freeTrial: List<ChatRoom>?,
    @SerializedName("companion") val companion: CompanionRoom?,
) {
    /**
     * Keeps both the image and image_url keys plus an images list. last_message reuses the DM
     * response's LastMessage shape, and updated_at stays unparsed text.
     */
    data class ChatRoom(
        @SerializedName("id") val id: Long?,
        @SerializedName("name") val name: String?,
        @SerializedName("channel_name") val channelName: String?,
        @SerializedName("image") val image: String?,
        @SerializedName("image_url") val imageUrl: String?,
        @SerializedName("images") val images: List<String>?,
        @SerializedName("last_message") val lastMessage: DmChatRoomsResponse.LastMessage?,
        @SerializedName("unread_count") val unreadCount: Int?,
        @SerializedName("updated_at") val updatedAt: String?,
    )

    /**
     * The companion room has only a channel name and its last message, with no id, name or unread
     * count.
     */
    data class CompanionRoom(
        @SerializedName("channel_name") val channelName: String?,
        @SerializedName("last_message") val lastMessage: DmChatRoomsResponse.LastMessage?,
    )
}
