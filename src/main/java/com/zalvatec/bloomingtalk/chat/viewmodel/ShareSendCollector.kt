/*
 * Turns the outcome of a share send into view-model updates, and only a success response does
 * anything. A success without a fan-care item just signals the send through an effect. A success
 * with an item becomes a local message keyed by the item's id.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.chat.state.ChatState
import app.model.ChatItemModel
import app.model.FanCareItem
import app.model.Sender2
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for the share send result. On success without a fan-care item,
 * emits [ChatState.SendSuccess]; with one, adds the sent share message
 * (contentType 1, video from the returned item).
 */
class ShareSendCollector(
    private val viewModel: ArtistChatViewModel,
    private val channel: String
) : FlowCollector<ApiResponse<FanCareItem>> {

    override suspend fun emit(value: ApiResponse<FanCareItem>) {
        onShareSendResult(value)
    }

    suspend fun onShareSendResult(result: ApiResponse<FanCareItem>) {
        // Failures and other non-success responses are ignored, so nothing is added and no effect
        // is sent.
        when (result) {
            is ApiResponse.SuccessResponse -> {
                val fanCare = result.data
                if (fanCare == null) {
                    viewModel.sendEffect(ChatState.SendSuccess)
                } else {
                    val userId = viewModel.pref.getLongOrZero("USER_ID")
                    // The media is the returned item's video, because this collector holds no
                    // content of its own. The status is 5 when rejected == true, and 4 for false
                    // or null.
                    viewModel.addTempMessage(
                        ChatItemModel(
                            contentType = 1,
                            sender = Sender2(userId, "", "", 1, false),
                            video = fanCare.video,
                            timeStamp = fanCare.id,
                            channel = channel,
                            unreadCount = 0,
                            contentStatus = if (fanCare.rejected == true) 5 else 4
                        )
                    )
                }
            }
            else -> Unit
        }
    }
}
