package app.dmlist

import app.model.DmChatRoom

/** Unread messages over all rooms: the count the DM tab badge shows. */
fun sumCounts(rooms: List<DmChatRoom>): Int = rooms.sumOf { it.unreadCount }
