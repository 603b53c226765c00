/*
 * Wraps a callback as a FlowCollector, passing each emitted value to it unchanged.
 */
package com.zalvatec.bloomingtalk.chat.artist

import kotlinx.coroutines.flow.FlowCollector

class ActionFlowCollector(
    private val action: (Any) -> Unit,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        action(value)
    }
}
