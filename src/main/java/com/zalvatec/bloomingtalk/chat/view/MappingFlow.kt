/*
 * Flow that maps each chat screen state through the transform as it arrives, keeping no buffer.
 */
package com.zalvatec.bloomingtalk.chat.view

import kotlinx.coroutines.flow.Flow
import uistate.ChatScreenUiState

class MappingFlow(
    private val upstream: Flow<ChatScreenUiState>,
    private val transform: (ChatScreenUiState) -> Any?,
) : Flow<Any?> {
    /**
     * Each collect starts a fresh upstream collection wrapped in a new MappingCollector.
     */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) =
        upstream.collect(MappingCollector(collector, transform))
}
