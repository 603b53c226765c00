/*
 * One chat room list row; imageUrl may be null, and roomType and updatedAt stay private.
 */
package app.model

data class ChatroomPairItemModel(
    val id: Long,
    val channelName: String,
    private val roomType: String,
    private val updatedAt: String,
    val unreadCount: Int,
    val imageUrl: String?
)
