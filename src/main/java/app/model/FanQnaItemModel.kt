/*
 * A ranked question entry, with surfacedAt kept as a raw string rather than a parsed time.
 */
package app.model

data class FanQnaItem(
    val id: Long,
    val itemType: String,
    val representativeQuestion: String,
    val memberCount: Int,
    val rank: Int,
    val surfacedAt: String,
)
