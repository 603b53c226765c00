/*
 * Forwards each ChatAudioPlayback value from a flow to the activity's handleChatItem, one call per
 * emission, in emission order.
 */
package com.zalvatec.bloomingtalk.chat.artist

import com.zalvatec.bloomingtalk.chat.ChatAudioPlayback
import kotlinx.coroutines.flow.FlowCollector

class ChatItemCollector(
    private val activity: ArtistChatActivity,
) : FlowCollector<ChatAudioPlayback> {
    override suspend fun emit(value: ChatAudioPlayback) {
        activity.handleChatItem(value)
    }
}
