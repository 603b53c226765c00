/*
 * Unwraps a chatroom object holding a channel name, an optional history list and an optional
 * unread memory count, and only the channel is non-null.
 */
package app.dto

import api.model.CompanionHistoryItem
import com.google.gson.annotations.SerializedName

data class CompanionChatRoomResponse(
    @SerializedName("chatroom") val chatRoomData: CompanionChatRoom
) {
    data class CompanionChatRoom(
        @SerializedName("channel_name") val channel: String,
        @SerializedName("history") val history: List<CompanionHistoryItem>?,
        @SerializedName("unread_memory_count") val unreadMemoryCount: Int?
    )
}
