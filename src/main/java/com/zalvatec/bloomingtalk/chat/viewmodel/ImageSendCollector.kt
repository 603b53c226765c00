/*
 * Turns the outcome of an image send into view-model updates, and only a success response does
 * anything. A success without a fan-care item just signals the send through an effect. A success
 * with an item becomes a local image message keyed by the item's id.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.chat.state.ChatState
import app.model.ChatItemModel
import app.model.FanCareItem
import app.model.Sender2
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for the image send result. On success without a fan-care item,
 * emits [ChatState.SendSuccess]; with one, adds the sent image message (contentType 1).
 */
class ImageSendCollector(
    private val viewModel: ArtistChatViewModel,
    private val images: List<String>,
    private val channel: String
) : FlowCollector<ApiResponse<FanCareItem>> {

    override suspend fun emit(value: ApiResponse<FanCareItem>) {
        onImageSendResult(value)
    }

    suspend fun onImageSendResult(result: ApiResponse<FanCareItem>) {
        // Failure and any other non-success responses fall to the else branch and are dropped,
        // with no effect or message.
        when (result) {
            is ApiResponse.SuccessResponse -> {
                val fanCare = result.data
                if (fanCare == null) {
                    viewModel.sendEffect(ChatState.SendSuccess)
                } else {
                    val userId = viewModel.pref.getLongOrZero("USER_ID")
                    // The images come from the list given at construction, not from the response;
                    // rejected == true gives status 5, while false or null gives 4.
                    val newChatItem = ChatItemModel(
                        contentType = 1,
                        sender = Sender2(userId, "", "", 1, false),
                        images = images,
                        timeStamp = fanCare.id,
                        channel = channel,
                        unreadCount = 0,
                        contentStatus = if (fanCare.rejected == true) 5 else 4
                    )
                    viewModel.addTempMessage(newChatItem)
                }
            }
            else -> Unit
        }
    }
}
