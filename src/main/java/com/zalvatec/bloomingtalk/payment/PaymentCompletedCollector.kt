/*
 * Handles a completed-payment bus event by copying its artist id, name and image URL into the
 * helper, installing the helper's fallback on-result when none is current, then forwarding a
 * PaymentResult built from the event's subscription flags and membership id.
 */
package com.zalvatec.bloomingtalk.payment

import ai.lordevia.blooming.data.eventbus.GlobalBusEvent
import kotlinx.coroutines.flow.FlowCollector

class PaymentCompletedCollector(
    private val helper: MembershipPaymentHelper,
) : FlowCollector<GlobalBusEvent> {
    override suspend fun emit(event: GlobalBusEvent) {
        // The unchecked cast throws ClassCastException for any other event type, so this collector
        // must only receive events that have already been filtered.
        val e = event as GlobalBusEvent.PaymentCompletedEvent
        helper.setArtistId(e.artistId)
        helper.setArtistName(e.artistName)
        helper.setArtistImageUrl(e.artistImageUrl)

        if (helper.getCurrentOnResult() == null) {
            helper.setCurrentOnResult(helper.getFallbackOnResult())
        }
        helper.forwardPaymentResult(
            PaymentResult(
                isSubscribe = e.isSubscribe,
                isFirstSubscribe = e.isFirstSubscribe,
                membershipId = e.membershipId.toLong(),
            )
        )
    }
}
