/*
 * Wraps an upstream event flow so that every collection feeds it through
 * MainActivitySetupObservers3SubscribeEventWithData1Collector2, which filters the events.
 */
package com.zalvatec.bloomingtalk.react.view

import ai.lordevia.blooming.data.eventbus.GlobalBusEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MainActivitySetupObservers3SubscribeEventWithData1(
    private val upstream: Flow<GlobalBusEvent>,
) : Flow<GlobalBusEvent> {

    override suspend fun collect(collector: FlowCollector<GlobalBusEvent>) {
        // Each collect call starts a new upstream collection around the given collector.
        upstream.collect(MainActivitySetupObservers3SubscribeEventWithData1Collector2<GlobalBusEvent>(collector))
    }
}
