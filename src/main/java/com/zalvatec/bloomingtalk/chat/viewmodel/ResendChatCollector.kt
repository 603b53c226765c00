/*
 * Handles the result of resending a message under a new timestamp. A true success drops the new
 * temporary entry, deletes the room copy stored under the old timestamp and refreshes the channel;
 * any non-success goes to checkErrorSendMessage with the new timestamp, the text or an empty
 * string, and the code or 500 when absent.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.chat.state2.ChatEvent
import app.model.ChatItemModel
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

class ResendChatCollector (
    private val viewModel: NormalChatViewModel,
    private val newTimeStamp: Long,
    private val channel: String,
    private val oldTimeStamp: Long,
    private val chatItemModel: ChatItemModel,
) : FlowCollector<ApiResponse<Boolean>> {
    override suspend fun emit(value: ApiResponse<Boolean>) {
        when (value) {
            is ApiResponse.SuccessResponse -> {
                // A success whose data is false or null does nothing.
                if (value.data == true) {
                    viewModel.removeTempMessage(newTimeStamp)
                    // The room copy is removed by oldTimeStamp, while the temporary entry above is
                    // removed by newTimeStamp.
                    viewModel.deleteMessageChatRoomUseCase.execute(channel, oldTimeStamp)
                    viewModel.sendEffect(
                        ChatEvent.ChannelStatusNeedRefresh(channel)
                    )
                }
            }
            else -> viewModel.checkErrorSendMessage(
                channel = channel,
                text = chatItemModel.text ?: "",
                code = value.code ?: 500,
                timeStamp = newTimeStamp
            )
        }
    }

}
