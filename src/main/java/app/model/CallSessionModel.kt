/*
 * Describes one call session; its time, seconds and url may be absent.
 */
package app.model

data class CallSessionModel(
    val id: Long,
    val createdAt: String?,
    val seconds: Int?,
    val url: String?,
    val isVideo: Boolean
)
