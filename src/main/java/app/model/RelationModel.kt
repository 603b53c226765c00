package app.model

/**
 * level and point are plain Longs; no range is enforced here.
 */
data class RelationModel(
    val id: Long,
    val level: Long,
    val point: Long,
)
