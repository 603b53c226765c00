package app.model

/** Uma conversa do catálogo de DMs do owner. */
data class ArtistDmRoom(
    val id: Long,
    val name: String,
    val channelName: String,
    val imageUrl: String?,
    val lastMessage: DmLastMessage,
    val unreadCount: Int,
    val updatedAt: String?,
    val kind: RoomKind = RoomKind.Normal,
) {
    /** Classe comercial do room. */
    enum class RoomKind { Normal, Whitelist, FreeTrial }
}
