package app.mapper

import data.entity.RoomChatItem
import memory.MemorySearchResult

/**
 * Each field is copied as is, with no defaults applied.
 */
fun RoomChatItem.toSearchResult(): MemorySearchResult = MemorySearchResult(
    songTitle = chatRoomName,
    artistName = timeStamp,
    imageUrl = text
)
