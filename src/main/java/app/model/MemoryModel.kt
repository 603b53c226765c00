/*
 * Holds one memory's text, type and privacy; significance and timestamps are nullable.
 */
package app.model

data class MemoryModel(
    val id: Long,
    val content: String,
    val memoryType: String,
    val significance: Double?,
    val createdAt: String?,
    val updatedAt: String?,
    val privacy: String
)
