/*
 * Maps chat usage strings from the API onto coded states and answers per-state questions about
 * subscription, free-trial banner, input limits and expiry. fromApiValue produces a state and the
 * properties then read it; ChatUiState consults hasSubscription, showsFreeTrialBanner and
 * isSubscriptionExpired.
 */
package chat

enum class ChatUsageStatus(val code: Int) {
    Unknown(-1),
    Normal(0),
    ChatDepletion(1),
    FreeDepletion(2),
    UsingCharge(3),
    SubscriptionExpired(4),
    UsingFreeChat(5),
    TrialExpired(6);

    val hasSubscription: Boolean
        get() {
            return when (this) {
                Normal,
                ChatDepletion,
                UsingCharge,
                SubscriptionExpired -> true
                else -> false
            }
        }

    /**
     * Compares codes, so FreeDepletion(2) through TrialExpired(6) give true while Unknown(-1),
     * Normal(0) and ChatDepletion(1) give false; renumbering the codes changes this result.
     */
    val requiresSubscription: Boolean
        get() {
            return code > ChatDepletion.code
        }

    val showsFreeTrialBanner: Boolean
        get() {
            return when (this) {
                FreeDepletion,
                UsingFreeChat -> true
                else -> false
            }
        }

    fun isInputLimited(): Boolean {
        return when (this) {
            Unknown,
            Normal,
            UsingCharge,
            UsingFreeChat -> false
            else -> true
        }
    }

    fun isSubscriptionExpired(): Boolean {
        return this == SubscriptionExpired
    }

    companion object {
        // Null or unrecognised values fall back to Normal.
        fun fromApiValue(value: String?): ChatUsageStatus {
            // This mapping never yields Unknown.
            return when (value) {
                "trial_expired" -> TrialExpired
                "subscription_expired" -> SubscriptionExpired
                "chat_depletion" -> ChatDepletion
                "free_depletion" -> FreeDepletion
                "using_charge" -> UsingCharge
                "using_freechat" -> UsingFreeChat
                else -> Normal
            }
        }
    }
}
