/*
 * Immutable secret-chat state holding only messages, draft text, and initialization and sending
 * flags.
 */
package chat

import app.chat.message.ChatMessage

data class SecretChatUiState(
    val messages: List<ChatMessage> = emptyList(),
    val isInitialized: Boolean = false,
    val text: String = "",
    val isSending: Boolean = false,
) {
    val isNotInitialized: Boolean get() = !isInitialized
}
