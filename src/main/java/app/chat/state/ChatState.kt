/*
 * Defines the closed set of states a chat screen can be handed: incoming messages, channel
 * readiness, errors, text clearing and restoring, send outcomes and ready media. Because the
 * interface is sealed, a `when` over it can be exhaustive, and a new case must be handled by every
 * such `when`.
 */
package app.chat.state

import app.model.ChatItemModel
import app.model.FanCareItem

sealed interface ChatState {
    data class NewChatItemReceived(val item: ChatItemModel) : ChatState
    data class FanCareReady(val status: String, val item: FanCareItem) : ChatState
    data class ChatInitReady(val channel: String, val history: List<ChatItemModel>) : ChatState
    data class NormalChannelReady(val channel: String) : ChatState
    /**
     * item is nullable, so an error can be reported with only its code.
     */
    data class ErrorMessage(val item: ChatItemModel?, val code: Int) : ChatState

    data class ChannelMuted(val fanName: String) : ChatState
    data class ChannelStatusNeedRefresh(val channel: String) : ChatState
    data object HistoryReported : ChatState

    /**
     * channel is assigned after construction; equals, hashCode and toString read it, so calling
     * any of them first throws UninitializedPropertyAccessException. Two instances with the same
     * channel compare equal.
     */
    class AlarmNeedRefresh : ChatState {
        lateinit var channel : String

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AlarmNeedRefresh) return false
            return channel == other.channel
        }

        override fun hashCode(): Int = channel.hashCode()

        override fun toString(): String = "AlarmNeedRefresh(channel=$channel)"
    }

    data object ClearText : ChatState
    /**
     * Same pattern as AlarmNeedRefresh: text must be assigned before equals, hashCode or toString
     * is called.
     */
    class RestoreText : ChatState {
        lateinit var text: String

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RestoreText) return false
            return text == other.text
        }

        override fun hashCode(): Int = text.hashCode()

        override fun toString(): String = "RestoreText(text=$text)"
    }
    data object InitialHistoryReady : ChatState
    data object Finish : ChatState

    data object SendSuccess : ChatState
    data object SensitiveImage : ChatState
    data object SensitiveText : ChatState
    data object ChatLimitOver : ChatState
    /**
     * Tells the receiver how to treat the url carried by MediaReady.
     */
    enum class MediaKind { IMAGE, THUMBNAIL, VIDEO, AUDIO }
    data class MediaReady(val kind: MediaKind, val url: String) : ChatState
}
