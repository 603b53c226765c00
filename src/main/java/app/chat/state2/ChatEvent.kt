/*
 * Defines the closed set of chat screen events; because the interface is sealed, an exhaustive
 * when over ChatEvent stops compiling once a new subtype is added until a branch for it is
 * written.
 */
package app.chat.state2

import com.zalvatec.bloomingtalk.chat.viewmodel.MusicPlaybackData

sealed interface ChatEvent {

    data class AlarmNeedRefresh(val channel: String) : ChatEvent

    data class ChannelStatusNeedRefresh(val channel: String) : ChatEvent

    data class ChatDeleted(val timeStamp: Long) : ChatEvent

    data class EmojiUpdated(val timeStamp: Long, val emoji: String?) : ChatEvent

    /**
     * Events that carry no payload are data objects, so each is a single instance.
     */
    data object ClearText : ChatEvent

    data class RestoreText(val text: String) : ChatEvent

    data object DailyLimitUsed : ChatEvent

    data object SensitiveText : ChatEvent

    data class TextLengthExceeded(val limit: Int) : ChatEvent

    data object NewChatItemReceived : ChatEvent

    data class PlayMusic(val data: MusicPlaybackData) : ChatEvent
}
