package app.model

/**
 * 私人聊天室資料類別（包含最後訊息和未讀狀態）
 */
data class DmChatRoom(
    val id: Long,
    val artistId: Long,
    val name: String,
    val channelName: String,
    val imageUrl: String?,
    val hasProfileMusic: Boolean,
    val lastMessage: DmLastMessage,
    val unreadCount: Int
)
