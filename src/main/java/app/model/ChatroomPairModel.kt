package app.model

/**
 * Both sides are nullable, so either chatroom may be absent independently.
 */
data class ChatroomPairModel(
    val normal: ChatroomPairItemModel?,
    val secret: ChatroomPairItemModel?,
)
