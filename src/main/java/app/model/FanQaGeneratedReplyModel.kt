/*
 * Pairs a fan's original text with a generated reply within one session.
 */
package app.model

data class FanQaGeneratedReply(
    val userId: Long,
    val userName: String,
    val userImage: String,
    val sessionId: Long,
    val platformHistoryId: Long,
    val originalText: String,
    val reply: String,
)
