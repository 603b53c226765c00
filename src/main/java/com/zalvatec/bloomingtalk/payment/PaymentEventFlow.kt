/*
 * Wraps a GlobalBusEvent flow so that each collector receives only PaymentCompletedEvent values,
 * by routing upstream emissions through an EventFilterCollector.
 */
package com.zalvatec.bloomingtalk.payment

import ai.lordevia.blooming.data.eventbus.GlobalBusEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PaymentEventFlow(
    private val upstream: Flow<GlobalBusEvent>,
) : Flow<GlobalBusEvent> {
    override suspend fun collect(collector: FlowCollector<GlobalBusEvent>) {
        upstream.collect(
            EventFilterCollector(downstream = collector),
        )
    }
}
