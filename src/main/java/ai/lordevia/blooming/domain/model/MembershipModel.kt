package ai.lordevia.blooming.domain.model

import java.time.ZonedDateTime

interface MembershipModel {
    val id: Long
    val freeNumChatStr: String?
    val planId: Long?
    val nextPlanId: Long?
    val subscriptionDate: ZonedDateTime?
    val renewDate: ZonedDateTime?
    /**
     * Nullable, like subscriptionDate and renewDate, so callers must handle its absence.
     */
    val freeDueDate: ZonedDateTime?
    val method: String?
    val status: String?
    val stop: Boolean
    val oldPurchaseToken: String?
}
