/*
 * Flow collector that passes every emitted value, null included, straight to the action.
 */
package com.zalvatec.bloomingtalk.chat.view

class StateActionCollector(
    private val action: (Any?) -> Unit,
) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = action(value)
}
