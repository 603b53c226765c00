/*
 * Passes each pane effect from the flow to the handler in order, suspending until the flow ends.
 */
package com.zalvatec.bloomingtalk.chat.view

import effect.ChatPaneEffect
import kotlinx.coroutines.flow.Flow

class CollectPaneEffectJob(
    private val effects: Flow<ChatPaneEffect>,
    private val handle: (ChatPaneEffect) -> Unit,
) {
    suspend fun collect() {
        effects.collect { event -> handle(event) }
    }
}
