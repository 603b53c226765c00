/*
 * Takes one history response, adds the items that have a sender to the view model, then switches
 * both loading indicators off.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.model.ChatItemModel
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

class NonNullItemsCollector(
    private val viewModel: NormalChatViewModel,
) : FlowCollector<ApiResponse<List<ChatItemModel>>> {

    override suspend fun emit(value: ApiResponse<List<ChatItemModel>>) {
        if (value is ApiResponse.SuccessResponse) {
            // Items with a null sender are dropped, and null data adds nothing.
            value.data?.let { data -> viewModel.addHistoryItems(data.filter { it.sender != null }) }
        }
        // These run for every response, errors included, so a failed fetch also clears loading.
        viewModel.setLoading(false)
        viewModel.showLoadingMessage(false)
    }

}
