/*
 * Converts a RoomChatItem into a MemorySearchResult by copying three fields without defaults.
 */
package app.mapper

import ai.lordevia.blooming.data.model.room.RoomChatItem
import memory.MemorySearchResult

fun RoomChatItem.toSearchResult(): MemorySearchResult = MemorySearchResult(
    songTitle = chatRoomName,
    artistName = timeStamp,
    imageUrl = text
)
