/*
 * On a success whose data is true, calls updateAIReply with true for the channel, then sends a
 * ChannelMuted effect with the fan name followed by Finish, in that order; other results are
 * ignored.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import app.result.ApiResponse
import app.chat.state.ChatState

class FanNameEventCollector(
    private val viewModel: ArtistChatViewModel,
    private val channel: String,
    private val fanName: String,
) : FlowCollector<ApiResponse<Boolean>> {
    override suspend fun emit(value: ApiResponse<Boolean>) = onFlagResult(value)

    suspend fun onFlagResult(result: ApiResponse<Boolean>) {
        if (result is ApiResponse.SuccessResponse && result.data == true) {
            viewModel.updateAIReply(channel, true)
            viewModel.sendEffect(ChatState.ChannelMuted(fanName))
            viewModel.sendEffect(ChatState.Finish)
        }
    }
}
