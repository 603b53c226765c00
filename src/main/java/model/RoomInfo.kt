package model

/** A chat room's key, member count and label, as ChatViewModel.RoomInfoCollector reads them. */
data class RoomInfo(
    val key: String?,
    val count: Int?,
    val label: String?,
)
