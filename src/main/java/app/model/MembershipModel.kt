/*
 * Holds one membership record as immutable data; every field except id and stop is nullable, so
 * readers must handle absence.
 */
package app.model

import java.time.ZonedDateTime

data class MembershipModel(
    val id: Long,
    val stop: Boolean,
    val planId: Long?,
    val nextPlanId: Long?,
    val subscriptionDate: ZonedDateTime?,
    val renewDate: ZonedDateTime?,
    val method: String?,
    val freeDueDate: ZonedDateTime?,
    val freeNumChatStr: String?,
    val oldPurchaseToken: String?,
    val status: String?
)
