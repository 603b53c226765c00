/*
 * Wraps a flow of API states as a flow of media URL strings by mapping each state through
 * MediaUrlMapCollector.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MediaUrlFlow(
    private val upstream: Flow<@JvmSuppressWildcards ApiState<String?>>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // The mapping runs only when this flow is collected.
        upstream.collect(MediaUrlMapCollector(collector))
    }
}
