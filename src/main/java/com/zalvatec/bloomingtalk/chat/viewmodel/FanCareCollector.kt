/*
 * Publishes queue status changes for one channel as a (status, item) pair on the view model's
 * fanCareItem.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.model.MessageQueueModel
import kotlinx.coroutines.flow.FlowCollector

internal class FanCareCollector(
    private val channel: String,
    private val viewModel: ChatViewModel,
) : FlowCollector<MessageQueueModel> {
    override suspend fun emit(value: MessageQueueModel) {
        // Events for any other channel are ignored.
        if (value.fanCareItemModel.channel == channel) {
            viewModel.fanCareItem.value = (value.status to value.fanCareItemModel)
        }
    }
}
