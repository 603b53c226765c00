/*
 * Carries one reply target: user, session and history ids, source text and reply text.
 */
package api

data class FanQaReplyItem(val userId: Long, val sessionId: Long, val platformHistoryId: Long, val originalText: String, val reply: String)
