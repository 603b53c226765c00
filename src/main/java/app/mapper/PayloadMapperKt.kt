/*
 * Maps the artist chat-rooms response to ArtistDmPage and to plain room lists. Every room passes
 * through toItem, which drops rooms lacking a channel name or an id and fills defaults for the
 * rest. toOptions maps last messages for both rooms and the companion. toBundle returns null only
 * when rooms is absent, while a missing whitelist or freeTrial becomes an empty list.
 */
package app.mapper

import app.dto.ArtistChatRoomsResponse
import app.dto.ArtistChatRoomsResponse.ChatRoom
import app.dto.DmChatRoomsResponse.LastMessage
import app.model.ArtistCompanionRoom
import app.model.ArtistDmPage
import app.model.ArtistDmRoom
import app.model.DmLastMessage

private fun ChatRoom.toItem(): ArtistDmRoom? {
    // A null or blank channel name drops the room from every list.
    val channel = channelName.takeUnless { it.isNullOrBlank() } ?: return null
    val id = id ?: return null
    // A room with no last message gets a placeholder: content type 0, empty text, no datetime and
    // not deleted. A missing unread count becomes 0.
    return ArtistDmRoom(
        id = id,
        name = name.orEmpty(),
        channelName = channel,
        // First non-blank image candidate
        imageUrl = listOf(image, imageUrl, images?.firstOrNull())
            .firstOrNull { it.isNullOrBlank().not() },
        lastMessage = lastMessage?.toOptions()
            ?: DmLastMessage(contentType = 0, text = "", datetime = null, isDeleted = false),
        unreadCount = unreadCount ?: 0,
        updatedAt = updatedAt.takeUnless { it.isNullOrBlank() },
    )
}

/**
 * Blank datetime and openAt become null, and isDeleted is true only when the response says exactly
 * true.
 */
private fun LastMessage.toOptions() = DmLastMessage(
    contentType = contentType ?: 0,
    text = text.orEmpty(),
    datetime = datetime.takeUnless { it.isNullOrBlank() },
    isDeleted = isDeleted == true,
    openAt = openAt.takeUnless { it.isNullOrBlank() },
)

fun ArtistChatRoomsResponse.toBundle(): ArtistDmPage? {
    val rooms = rooms ?: return null

    return ArtistDmPage(
        whitelist = whitelist.orEmpty().mapNotNull { it.toItem() },
        freeTrial = freeTrial.orEmpty().mapNotNull { it.toItem() },
        rooms = rooms.mapNotNull { it.toItem() },
        companion = companion?.let { companion ->
            companion.channelName.takeUnless {
                // A companion without a non-blank channel name becomes null, even when it has a
                // last message.
                it.isNullOrBlank()
            }?.let {
                ArtistCompanionRoom(
                    channelName = it,
                    lastMessage = companion.lastMessage?.toOptions(),
                )
            }
        },
    )
}

fun ArtistChatRoomsResponse.toItems(): List<ArtistDmRoom>? {
    // Applies the same room filtering as toBundle but returns only the rooms list, or null when
    // rooms is absent.
    return rooms?.mapNotNull { it.toItem() }
}
