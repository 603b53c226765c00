/*
 * Turns a DM chat room response into DmChatRoom models; toItems runs each room through toValidItem
 * and drops rejected ones, while a missing artistList gives null, not an empty list.
 */
package app.mapper

import app.dto.DmChatRoomsResponse
import app.model.DmChatRoom
import app.model.DmLastMessage

private const val CONTENT_TYPE_UNKNOWN = -1

fun DmChatRoomsResponse.toItems(): List<DmChatRoom>? =
    artistList?.mapNotNull { room -> room.toValidItem() }

// channelName 이 비어 있거나 id / artistId 가 없는 방은 제외한다.
private fun DmChatRoomsResponse.Room.toValidItem(): DmChatRoom? {
    val validChannelName = channelName?.takeIf { it.isNotBlank() } ?: return null
    val validId = id ?: return null
    val validArtistId = artistId ?: return null
    // A blank but non-null imageUrl is not replaced by image and yields null; unread counts add,
    // so 3 plus a secret count of 2 gives 5.
    return DmChatRoom(
        id = validId,
        artistId = validArtistId,
        name = name ?: "",
        channelName = validChannelName,
        imageUrl = (imageUrl ?: image).takeIf { !it.isNullOrBlank() },
        hasProfileMusic = profileMusic != null && !profileMusic.isJsonNull,
        lastMessage = DmLastMessage(
            contentType = lastMessage?.contentType ?: CONTENT_TYPE_UNKNOWN,
            text = lastMessage?.text ?: "",
            datetime = lastMessage?.datetime?.takeIf { it.isNotBlank() },
            isDeleted = lastMessage?.isDeleted == true,
            openAt = lastMessage?.openAt?.takeIf { it.isNotBlank() },
        ),
        unreadCount = (unreadCount ?: 0) + (secret?.unreadCount ?: 0),
    )
}
