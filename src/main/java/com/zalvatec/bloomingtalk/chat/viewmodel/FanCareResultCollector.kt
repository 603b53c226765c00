/*
 * Handles the translation result for a fan care message: on success it stores the translated text
 * on the chat item and clears its translate flag, then approves or rejects the item by status.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import app.model.ChatItemModel
import app.model.FanCareItem
import ai.lordevia.blooming.domain.base.ApiState

class FanCareResultCollector(
    private val chatItem: ChatItemModel,
    private val status: String,
    private val viewModel: ArtistChatViewModel,
    private val fanCareItem: FanCareItem,
) : FlowCollector<ApiState<String>> {
    override suspend fun emit(value: ApiState<String>) = onStatusResult(value)

    suspend fun onStatusResult(result: ApiState<String>) {
        if (result is ApiState.Success) {
            chatItem.isTranslate = false
            chatItem.translatedText = result.data
            // Any status other than "approve" or "reject" keeps the translation but sends no
            // decision; a missing item id is passed as 0.
            when (status) {
                "approve" -> {
                    viewModel.approveFanCareItem(fanCareItem.id ?: 0L)
                    viewModel.addConfirmedMessage(chatItem)
                }
                "reject" -> viewModel.rejectFanCareItem(fanCareItem.id ?: 0L, 5)
            }
        }
    }
}
