/*
 * Completes a fan-care message once its text is translated: success stores the translation, then
 * applies the approve or reject step; error and loading change nothing.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.data.model.ChatItem
import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.FanCareItemModel
import kotlinx.coroutines.flow.FlowCollector

internal class ProcessFanCareItemCollector(
    private val chatItem: ChatItem,
    private val status: String,
    private val viewModel: ChatViewModel,
    private val fanCareItem: FanCareItemModel
) : FlowCollector<ApiState<String>> {

    override suspend fun emit(value: ApiState<String>) {
        if (value is ApiState.Success) {
            // The item is changed in place before it is added, so the confirmed message already
            // carries translatedText.
            chatItem.translate = false
            chatItem.translatedText = value.data
            if (status == "approve") {
                viewModel.removeTempMessage(timestamp = fanCareItem.id ?: 0L)
                viewModel.addConfirmedMessage(chatModel = chatItem)
            } else if (status == "reject") {
                viewModel.updateMessageError(fanCareItem.id ?: 0L, 5)
            }
        }
    }
}
