/*
 * Sends the HistoryReported effect only when the response is a success whose data is true; a false
 * or null value, an error or any other state does nothing.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import app.result.ApiResponse
import app.chat.state.ChatState

class EnabledEventCollector(
    private val viewModel: ArtistChatViewModel,
) : FlowCollector<ApiResponse<Boolean>> {
    override suspend fun emit(value: ApiResponse<Boolean>) = onEnabledResult(value)

    suspend fun onEnabledResult(result: ApiResponse<Boolean>) {
        if (result is ApiResponse.SuccessResponse && result.data == true) {
            viewModel.sendEffect(ChatState.HistoryReported)
        }
    }
}
