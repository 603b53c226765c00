/*
 * Used by MappedFlow: each incoming state is transformed and emitted downstream in order,
 * suspending until downstream finishes with it.
 */
package com.zalvatec.bloomingtalk.chat.artist

import artist.chat.ArtistChatUiState
import kotlinx.coroutines.flow.FlowCollector

class MappedFlowCollector(
    private val downstream: FlowCollector<Any>,
    private val transform: (ArtistChatUiState) -> Any,
) : FlowCollector<ArtistChatUiState> {
    override suspend fun emit(value: ArtistChatUiState) {
        downstream.emit(transform(value))
    }
}
