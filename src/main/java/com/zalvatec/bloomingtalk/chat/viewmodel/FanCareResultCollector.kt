package com.zalvatec.bloomingtalk.chat.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import app.model.ChatItemModel
import app.model.FanCareItem
import app.result.ApiResponse

class FanCareResultCollector(
    private val chatItem: ChatItemModel,
    private val status: String,
    private val viewModel: ArtistChatViewModel,
    private val fanCareItem: FanCareItem,
) : FlowCollector<ApiResponse<String>> {
    override suspend fun emit(value: ApiResponse<String>) = onStatusResult(value)

    /**
     * If translation fails, the item is neither approved nor rejected.
     */
    suspend fun onStatusResult(result: ApiResponse<String>) {
        if (result is ApiResponse.SuccessResponse) {
            chatItem.isTranslate = false
            chatItem.translatedText = result.data
            when (status) {
                "approve" -> {
                    // Approval comes before the message is added. An unknown status only updates
                    // the translation fields.
                    viewModel.approveFanCareItem(fanCareItem.id ?: 0L)
                    viewModel.addConfirmedMessage(chatItem)
                }
                "reject" -> viewModel.rejectFanCareItem(fanCareItem.id ?: 0L, 5)
            }
        }
    }
}
