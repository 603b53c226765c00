/*
 * Filters bus events down to payment-completed ones before passing them to the wrapped collector.
 */
package com.zalvatec.bloomingtalk.react.view

import ai.lordevia.blooming.data.eventbus.GlobalBusEvent
import kotlinx.coroutines.flow.FlowCollector

// Passes on only payment-completed events.
class MainActivitySetupObservers3SubscribeEventWithData1Collector2<T>(
    private val collector: FlowCollector<GlobalBusEvent>,
) : FlowCollector<GlobalBusEvent> {
    override suspend fun emit(value: GlobalBusEvent) {
        // Any other event type is dropped without reaching the downstream collector.
        if (value !is GlobalBusEvent.PaymentCompletedEvent) return
        collector.emit(value)
    }
}
