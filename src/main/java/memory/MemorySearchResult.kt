package memory

/**
 * A stored chat line a memory search found (RoomChatItem.toSearchResult): the room name, the
 * line's time stamp and its text.
 */
data class MemorySearchResult(
    val songTitle: String,
    val artistName: Long,
    val imageUrl: String,
)
