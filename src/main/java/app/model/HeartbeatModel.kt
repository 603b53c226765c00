package app.model

/**
 * userId is an Int here, unlike the Long ids in other models.
 */
data class HeartbeatModel(
    val todayUsedTime: Int,
    val minorMode: Boolean,
    val sessionId: String,
    val heartbeat: String,
    val userId: Int,
)
