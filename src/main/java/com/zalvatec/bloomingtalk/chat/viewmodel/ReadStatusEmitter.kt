/*
 * Emits EmojiUpdated with a null emoji for this timestamp, but only when the response is a success
 * whose data is exactly true.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.chat.state2.ChatEvent
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

class ReadStatusEmitter (
    private val viewModel: NormalChatViewModel,
    private val timestamp: Long
) : FlowCollector<ApiResponse<Boolean>> {
    override suspend fun emit(value: ApiResponse<Boolean>) {
        if (value is ApiResponse.SuccessResponse && value.data == true) {
            // Any other response, including a success with false or null, sends nothing.
            viewModel.sendEffect(
                ChatEvent.EmojiUpdated(timestamp, null)
            )
        }
    }
}
