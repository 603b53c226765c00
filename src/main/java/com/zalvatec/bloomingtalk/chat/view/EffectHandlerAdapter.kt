/*
 * Wraps a plain effect-handling function as a flow collector that calls it for each pane effect.
 */
package com.zalvatec.bloomingtalk.chat.view

import effect.ChatPaneEffect

class EffectHandlerAdapter(
    private val handle: (ChatPaneEffect) -> Unit,
) : kotlinx.coroutines.flow.FlowCollector<ChatPaneEffect> {
    override suspend fun emit(value: ChatPaneEffect) = handle(value)
}
