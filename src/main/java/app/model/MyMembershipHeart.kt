/*
 * Membership heart state: an Int level, a Long point total and days.
 */
package app.model

data class MembershipHeart(
    val level: Int,
    val point: Long,
    val days: Int,
)
