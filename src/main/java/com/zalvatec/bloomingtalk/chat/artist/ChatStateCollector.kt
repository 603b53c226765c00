/*
 * Passes every ChatState emitted by a flow to the activity's handleEvent, one value at a time.
 */
package com.zalvatec.bloomingtalk.chat.artist

import app.chat.state.ChatState
import kotlinx.coroutines.flow.FlowCollector

class ChatStateCollector(
    private val activity: ArtistChatActivity,
) : FlowCollector<ChatState> {
    override suspend fun emit(value: ChatState) {
        activity.handleEvent(value)
    }
}
