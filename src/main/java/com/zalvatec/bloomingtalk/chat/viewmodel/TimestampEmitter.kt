/*
 * Emits ChatDeleted for this timestamp only when the response is a success whose data is exactly
 * true.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.chat.state2.ChatEvent
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

class TimestampEmitter (
    private val viewModel: NormalChatViewModel,
    private val timestamp: Long
) : FlowCollector<ApiResponse<Boolean>> {
    override suspend fun emit(value: ApiResponse<Boolean>) {
        // Errors and a success with false or null send nothing.
        if (value is ApiResponse.SuccessResponse && value.data == true) {
            viewModel.sendEffect(
                ChatEvent.ChatDeleted(timestamp)
            )
        }
    }
}
