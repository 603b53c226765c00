/*
 * Holds the artist chat screen's state as one value whose fields are all read-only vals, so any
 * change means building a new instance, for example with copy().
 */
package artist.chat

import app.chat.message.ChatMessage
import app.model.Alarm2 as ChatAlarm
import app.model.ChatItemModel
import chat.ChatUsageStatus

/**
 * The defaults give the state before anything loads: isInitialLoading, isChatAvailable and
 * isDraftExpanded start true, the lists start empty, and isTyping, replyTarget and
 * translatingTimeStamp start null.
 */
data class ArtistChatUiState(
    val roomName: String = "",
    val fanAliasByArtist: String = "",
    val isAiOn: Boolean = false,
    val usage: ChatUsageStatus = ChatUsageStatus.Normal,
    val isChatAvailable: Boolean = true,
    val alarms: List<ChatAlarm> = listOf(),
    val messages: List<ChatMessage> = emptyList(),
    val isTyping: ChatItemModel? = null,
    val isInitialLoading: Boolean = true,
    val text: String = "",
    val replyTarget: ChatItemModel? = null,
    val isSending: Boolean = false,
    val drafts: List<String> = emptyList(),
    val isDraftExpanded: Boolean = true,
    val shouldAnimateDraft: Boolean = false,
    val isDraftLoading: Boolean = false,
    val translatingTimeStamp: Long? = null,
) {
    // Falls back to the room name when the artist has set no alias for the fan.
    val displayName: String
        get() = fanAliasByArtist.ifEmpty { roomName }
}
