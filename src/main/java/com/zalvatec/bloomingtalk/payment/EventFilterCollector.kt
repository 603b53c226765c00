/*
 * Passes only PaymentCompletedEvent values on to the wrapped downstream collector and silently
 * drops every other GlobalBusEvent.
 */
package com.zalvatec.bloomingtalk.payment

import ai.lordevia.blooming.data.eventbus.GlobalBusEvent
import kotlinx.coroutines.flow.FlowCollector

class EventFilterCollector(
    private val downstream: FlowCollector<GlobalBusEvent>,
) : FlowCollector<GlobalBusEvent> {
    override suspend fun emit(event: GlobalBusEvent) {
        if (event is GlobalBusEvent.PaymentCompletedEvent) {
            downstream.emit(event)
        }
    }
}
