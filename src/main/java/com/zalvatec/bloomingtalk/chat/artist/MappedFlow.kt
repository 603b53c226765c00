/*
 * Flow that maps each ArtistChatUiState from source through transform. Nothing runs until collect
 * is called, and every collect subscribes to source again.
 */
package com.zalvatec.bloomingtalk.chat.artist

import artist.chat.ArtistChatUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow(
    private val source: Flow<ArtistChatUiState>,
    private val transform: (ArtistChatUiState) -> Any,
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        source.collect(MappedFlowCollector(collector, transform))
    }
}
