/*
 * Immutable state for a normal chat screen; the defaults describe an empty, uninitialized chat
 * with no draft, reply, typing item or pending timestamps.
 */
package chat

import app.chat.message.ChatMessage
import app.model.ChatItemModel

data class NormalChatUiState(
    val messages: List<ChatMessage> = emptyList(),
    val isInitialized: Boolean = false,
    val text: String = "",
    val replyTarget: ChatItemModel? = null,
    val typing: ChatItemModel? = null,
    val isSending: Boolean = false,
    val isInputButtonsEnabled: Boolean = false,
    val showReminderDot: Boolean = false,
    val translatingTimeStamp: Long? = null,
    val scrollToTimeStamp: Long? = null,
) {
    val isNotInitialized: Boolean get() = !isInitialized
    /**
     * True only when no typing item is set and no message is being sent.
     */
    val isIdle: Boolean get() = typing == null && !isSending
}
