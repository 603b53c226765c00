/*
 * Sends the SendSuccess effect only when the response is a success carrying no fan care item, that
 * is null data; a success with an item does nothing.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import app.model.FanCareItem
import app.result.ApiResponse
import app.chat.state.ChatState

class NullCardCollector(
    private val viewModel: ArtistChatViewModel,
) : FlowCollector<ApiResponse<FanCareItem>> {
    override suspend fun emit(value: ApiResponse<FanCareItem>) = onCardResult(value)

    suspend fun onCardResult(result: ApiResponse<FanCareItem>) {
        if (result is ApiResponse.SuccessResponse && result.data == null) {
            viewModel.sendEffect(ChatState.SendSuccess)
        }
    }
}
