package com.zalvatec.bloomingtalk.fancall.effect

/** One-off results of the call view model that CallActivity acts on. */
sealed interface CallEffect {
    data object Finish : CallEffect

    /** Toast call_4_toast_2, then finish. */
    data object Toast2 : CallEffect

    /** Toast call_4_toast_4, then finish. */
    data object Toast4 : CallEffect

    /** The membership's call time is used up: open the credit charge. */
    data object PaywallLimit : CallEffect

    /** The call limit was reached without a membership: open the membership subscribe. */
    data object PurchaseLimit : CallEffect

    /** Leave the call and start the subscription flow. */
    data object OpenSubscriptionFlow : CallEffect
}
