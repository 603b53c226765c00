/*
 * Immutable data class of five heartbeat fields; equality and copy cover all five.
 */
package ai.lordevia.blooming.domain.model

data class HeartbeatModel(
    val todayUsedTime: Int,
    val minorMode: Boolean,
    val sessionId: String,
    val heartbeat: String,
    val userId: Int
)
