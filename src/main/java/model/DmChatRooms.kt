package model

import app.model.DmChatRoom
import app.model.DmLastMessage

/**
 * A new message arrived in [channelName]'s room: it becomes the room's last message, the room moves
 * to the end of the list and its unread count goes up by one. Rooms not in the list are left out.
 */
fun List<DmChatRoom>.replaceMessageAndMoveToEnd(
    channelName: String,
    text: String,
    contentType: Int,
    datetime: String,
): List<DmChatRoom> {
    val room = firstOrNull { it.channelName == channelName } ?: return this
    val updated = room.copy(
        lastMessage = DmLastMessage(contentType, text, datetime, isDeleted = false),
        unreadCount = room.unreadCount + 1,
    )
    return filterNot { it.channelName == channelName } + updated
}

/** The room was opened: its unread count goes back to zero. */
fun List<DmChatRoom>.resetChannelMessages(channelName: String): List<DmChatRoom> =
    map { if (it.channelName == channelName) it.copy(unreadCount = 0) else it }
