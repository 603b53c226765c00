package com.zalvatec.bloomingtalk.chat.view

import effect.ChatEffect

class EffectFlowCollector(
    private val activity: ChatActivity,
) : kotlinx.coroutines.flow.FlowCollector<ChatEffect> {
    /**
     * Handles each effect inside emit, so the emitter waits until handleEffect returns.
     */
    override suspend fun emit(value: ChatEffect) = activity.handleEffect(value)
}
