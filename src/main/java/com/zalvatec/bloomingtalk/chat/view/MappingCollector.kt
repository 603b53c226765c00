/*
 * Applies the transform to each emitted chat screen state and passes the result downstream.
 * MappingFlow creates one of these for each collection.
 */
package com.zalvatec.bloomingtalk.chat.view

import uistate.ChatScreenUiState

class MappingCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<Any?>,
    private val transform: (ChatScreenUiState) -> Any?,
) : kotlinx.coroutines.flow.FlowCollector<ChatScreenUiState> {
    override suspend fun emit(state: ChatScreenUiState) = downstream.emit(transform(state))
}
