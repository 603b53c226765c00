/*
 * One secret chatroom entry, where imageUrl may be null and createdAt stays a string.
 */
package app.model

data class SecretChatroom(
    val id: Long,
    val channelName: String,
    val roomType: String,
    val isNew: Boolean,
    val createdAt: String,
    val imageUrl: String?,
)
