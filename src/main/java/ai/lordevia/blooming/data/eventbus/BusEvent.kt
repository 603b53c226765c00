/*
 * Defines the closed set of events passed through EventBus. Most events are singleton objects, so
 * subscribers match them by identity. Events that carry data compare by value, so a subscriber
 * only hears an event equal to the one it registered.
 */
package ai.lordevia.blooming.data.eventbus

import app.model.MomentEmojiModel

/**
 * Being sealed lets a when over the events be checked for exhaustiveness.
 */
sealed class BusEvent {
    object AlphaEvent : BusEvent()
    object BetaEvent : BusEvent()
    object GammaEvent : BusEvent()
    object DeltaEvent : BusEvent()
    object EpsilonEvent : BusEvent()
    object ZetaEvent : BusEvent()
    object EtaEvent : BusEvent()
    object SubscribeEvent : BusEvent()
    object UnsubscribeEvent : BusEvent()
    object AppResumed : BusEvent()
    object NightTime : BusEvent()
    object Overuse : BusEvent()
    object FriendAdded : BusEvent()
    object CallStarted : BusEvent()
    object CallSearchClosed : BusEvent()
    object ShowSubscriptionFlow : BusEvent()
    object CloseFloatingService : BusEvent()
    object ReloadRequested : BusEvent()
    /** A moment of the artist was posted or deleted: the artist's moment list reloads. */
    sealed class MomentChanged : BusEvent()
    object MomentPosted : MomentChanged()
    object MomentDeleted : MomentChanged()
    /**
     * As a data class this compares by value, so subscribeEvent fires only for an event with the
     * same momentId.
     */
    data class MomentHidden(val momentId: Long) : BusEvent()
    data class MomentEmojisChanged(val momentId: Long, val emojis: List<MomentEmojiModel>) : BusEvent()
    class PaymentCompletedEvent protected constructor() : BusEvent() {
        var isSubscribe: Boolean = false
            private set
        var isFirstSubscribe: Boolean = false
            private set
        var membershipId: Long = 0
            private set
        var artistId: Long = 0
            private set
        /**
         * These must be assigned before equals, hashCode or toString runs, because reading an
         * unset lateinit throws.
         */
        lateinit var artistName: String
            private set
        lateinit var artistImageUrl: String
            private set

        /**
         * Value equality over all six fields, so a subscribeEvent template matches only when every
         * field is equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PaymentCompletedEvent) return false
            if (isSubscribe != other.isSubscribe) return false
            if (isFirstSubscribe != other.isFirstSubscribe) return false
            if (membershipId != other.membershipId) return false
            if (artistId != other.artistId) return false
            if (artistName != other.artistName) return false
            if (artistImageUrl != other.artistImageUrl) return false
            return true
        }

        override fun hashCode(): Int {
            // Folds each field with multiplier 31, in the same field order as equals.
            return ((((isSubscribe.hashCode() * 31 + isFirstSubscribe.hashCode()) * 31 +
                membershipId.hashCode()) * 31 + artistId.hashCode()) * 31 + artistName.hashCode()) * 31 +
                artistImageUrl.hashCode()
        }

        override fun toString(): String {
            return "PaymentCompletedEvent(isSubscribe=$isSubscribe, isFirstSubscribe=$isFirstSubscribe" +
                ", membershipId=$membershipId, artistId=$artistId, artistName=$artistName" +
                ", artistImageUrl=$artistImageUrl)"
        }
    }
}
