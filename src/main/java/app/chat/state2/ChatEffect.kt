package app.chat.state2

/** One-off results of sending and editing chat messages that the chat screen reacts to. */
sealed interface ChatEffect {
    /** The channel's status (quota, membership) must be fetched again. */
    data class ChannelStatusNeedRefresh(val channel: String) : ChatEffect

    data class ChatDeleted(val timestamp: Long) : ChatEffect

    /** A null emoji clears the reaction on the message. */
    data class EmojiUpdated(val timestamp: Long, val emoji: String?) : ChatEffect

    /** A send failed: the text goes back into the input. */
    data class RestoreText(val text: String) : ChatEffect

    data object DailyLimitUsed : ChatEffect

    data object SensitiveText : ChatEffect
}
