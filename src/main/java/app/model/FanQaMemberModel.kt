/*
 * Groups one fan's history ids and original texts in a session under a single canonical question.
 */
package app.model

data class FanQaMember(
    val userId: Long,
    val userName: String,
    val userImage: String,
    val sessionId: Long,
    val platformHistoryIds: List<Long>,
    val originalTexts: List<String>,
    val canonicalQuestion: String,
)
