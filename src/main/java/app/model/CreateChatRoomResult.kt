/*
 * Carries the channelName of a created chat room and an isOnboarding flag.
 */
package app.model

/**
 * 聊天室創建結果
 */
data class CreateChatRoomResult(
    val channelName: String,
    val isOnboarding: Boolean
) {
    override fun toString(): String =
        "CreateChatRoomResultModel(channelName=$channelName, isOnboarding=$isOnboarding)"
}
