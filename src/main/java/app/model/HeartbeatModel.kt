/*
 * Carries heartbeat data: today's used time, minor mode flag, session id, heartbeat string and
 * user id.
 */
package app.model

data class Heartbeat(
    val todayUsedTime: Int,
    val minorMode: Boolean,
    val sessionId: String,
    val heartbeat: String,
    val userId: Int,
)
