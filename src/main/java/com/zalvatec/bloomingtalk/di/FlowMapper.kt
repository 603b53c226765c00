/*
 * Wraps a flow of nullable FreeTrialInfo as an Int flow: collecting it collects the source through
 * FlowMapCollector, which re-emits each item's freeTrialMaxArtistCount in order.
 */
package com.zalvatec.bloomingtalk.di

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.FreeTrialInfo

class FlowMapper(private val flow: Flow<FreeTrialInfo?>): Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        this.flow.collect(FlowMapCollector(collector))
    }

    class FlowMapCollector(private val collector: FlowCollector<Int>): FlowCollector<FreeTrialInfo?> {
        override suspend fun emit(value: FreeTrialInfo?) {
            // A null item emits 0 instead.
            this.collector.emit(value?.freeTrialMaxArtistCount ?: 0)
        }

    }
}
