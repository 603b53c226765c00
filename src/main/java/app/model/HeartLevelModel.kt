package app.model

/**
 * Equality compares id, level and point together; point is Long, level Int.
 */
data class HeartLevelModel(
    val id: Long,
    val level: Int,
    val point: Long,
)
