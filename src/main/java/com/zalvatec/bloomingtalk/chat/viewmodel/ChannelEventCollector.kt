package com.zalvatec.bloomingtalk.chat.viewmodel

import app.chat.state.ChatState
import app.model.MessageQueueModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for [LocalizedStrings.getChannelEvents]: for events of this
 * conversation's channel, emits [ChatState.FanCareReady] with the event's status and item.
 */
class ChannelEventCollector(
    private val channel: String,
    private val viewModel: ArtistChatViewModel
) : FlowCollector<MessageQueueModel> {

    override suspend fun emit(value: MessageQueueModel) {
        onChannelEvent(value)
    }

    suspend fun onChannelEvent(event: MessageQueueModel) {
        // Events for other channels are dropped. Matching events are forwarded with their status
        // as is, and repeats are not filtered.
        if (event.fanCareItemModel.channel == channel) {
            viewModel.sendEffect(
                ChatState.FanCareReady(
                    status = event.status,
                    item = event.fanCareItemModel
                )
            )
        }
    }
}
