/*
 * Handles a payment-completed bus event by copying its artist id, name and image URL onto the
 * activity, then reporting a successful payment through sendEvent.
 */
package com.zalvatec.bloomingtalk.react.view

import ai.lordevia.blooming.data.eventbus.GlobalBusEvent
import kotlinx.coroutines.flow.FlowCollector

class MainActivitySetupObservers3SubscribeEventWithData2(
    private val activity: MainActivity,
) : FlowCollector<GlobalBusEvent> {

    override suspend fun emit(value: GlobalBusEvent) {
        // This cast throws ClassCastException for any other event type, so only payment-completed
        // events may reach this collector.
        val event = value as GlobalBusEvent.PaymentCompletedEvent
        activity.artistId = event.artistId
        activity.artistName = event.artistName
        activity.artistImageUrl = event.artistImageUrl
        // Status is always the literal success.
        activity.sendEvent(
            isSubscribe = event.isSubscribe,
            isFirstSubscribe = event.isFirstSubscribe,
            membershipId = event.membershipId,
            status = "success",
        )
    }
}
