/*
 * Closed set of events sent over an app-wide bus; each object case carries no data, while
 * PaymentCompletedEvent carries payment and artist details.
 */
package ai.lordevia.blooming.data.eventbus

sealed class GlobalBusEvent {
    object MinorModeNightTime: GlobalBusEvent()
    object MinorModeOveruse: GlobalBusEvent()
    object AppResumeEvent: GlobalBusEvent()
    object CloseMusicFloatingBarEvent: GlobalBusEvent()
    /**
     * When not given, isFirstSubscribe defaults to false and membershipId to -1.
     */
    data class PaymentCompletedEvent(val isSubscribe: Boolean, val isFirstSubscribe: Boolean = false, val membershipId: Int = -1, val artistId: Long, val artistName: String, val artistImageUrl: String): GlobalBusEvent()
    object UpdateMembershipEvent: GlobalBusEvent()
    object UpdateChatInfoEvent: GlobalBusEvent()
}
