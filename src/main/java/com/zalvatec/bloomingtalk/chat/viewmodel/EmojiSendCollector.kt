/*
 * Collects an emoji send result and emits EmojiUpdated with this timestamp and emoji only for a
 * success whose data is exactly true; anything else is ignored.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.chat.state2.ChatEvent
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

class EmojiSendCollector (
    private val viewModel: NormalChatViewModel,
    private val timestamp: Long,
    private val emoji: String,
) : FlowCollector<ApiResponse<Boolean>> {
    override suspend fun emit(value: ApiResponse<Boolean>) {
        if (value is ApiResponse.SuccessResponse && value.data == true) {
            viewModel.sendEffect(ChatEvent.EmojiUpdated(timestamp, emoji))
        }
    }
}
