/*
 * Flow collector that hands each emitted room event to the activity's handleEvent.
 */
package com.zalvatec.bloomingtalk.chat.view

import app.chat.state2.RoomEvent

class EffectFlowCollector(
    private val activity: ChatActivity,
) : kotlinx.coroutines.flow.FlowCollector<RoomEvent> {
    override suspend fun emit(value: RoomEvent) = activity.handleEvent(value)
}
