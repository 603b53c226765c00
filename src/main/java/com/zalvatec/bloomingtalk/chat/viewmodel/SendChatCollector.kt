/*
 * Handles the result of sending a new message: a true success removes its temporary entry and
 * refreshes the channel, while a non-success reports the error and asks for the text to be
 * re-added to the room. The sending flag is cleared after either outcome.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.chat.state2.ChatEvent
import app.result.ApiResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class SendChatCollector (
    private val viewModel: NormalChatViewModel,
    private val timeStamp: Long,
    private val channel: String,
    private val text: String,
) : FlowCollector<ApiResponse<Boolean>> {
    override suspend fun emit(value: ApiResponse<Boolean>) {
        when (value) {
            is ApiResponse.SuccessResponse -> {
                if (value.data == true) {
                    viewModel.removeTempMessage(timeStamp)
                    // The refresh targets viewModel.normalChannel, not the channel this collector
                    // was given.
                    viewModel.sendEffect(
                        ChatEvent.ChannelStatusNeedRefresh(viewModel.normalChannel)
                    )
                }
            }
            else -> viewModel.checkErrorSendMessage(
                channel = channel,
                text = text,
                code = value.code ?: 500,
                timeStamp = timeStamp,
                isNeedAddMessageToRoom = true
            )
        }
        // The one-second pause holds isSending true a little longer and suspends this collector
        // after every response, success or not.
        delay(1000)
        viewModel.updateUiState { it.copy(isSending = false) }
    }
}
