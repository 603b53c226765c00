package com.zalvatec.bloomingtalk.chat.viewmodel

import app.chat.state2.RoomEvent
import app.model.ChannelStatusModel
import app.model.ChatItemModel
import app.result.ApiResponse
import chat.ChatUsageStatus
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectionStateCollector(
    private val viewModel: ChatViewModel,
) : FlowCollector<ApiResponse<ChannelStatusModel>> {

    /**
     * Only successful responses change state; errors and empty responses are ignored.
     */
    override suspend fun emit(value: ApiResponse<ChannelStatusModel>) {
        if (value is ApiResponse.SuccessResponse) {
            val response = value.data!!
            val connectionCode = ChatUsageStatus.fromApiValue(response.status)
            viewModel.updateUiStateFromOuter { state ->
                state.copy(usage = connectionCode)
            }
            // An ErrorMessage effect carrying the status code is sent on every successful status.
            viewModel.sendEffectFromOuter(
                RoomEvent.ErrorMessage(
                    item = ChatItemModel(contentType = -1, errorCode = connectionCode.code),
                    code = connectionCode.code,
                ),
            )
            // Free talk counts as expired only when no trial chats remain but a daily free chat is available
            viewModel.updateUiStateFromOuter { state ->
                state.copy(
                    isUseDailyFreeMessage = if (response.freeTrialRemaining == 0) response.dailyFreeChatAvailable else false,
                )
            }
            // Example: 0 trials left with a daily chat available gives isUseDailyFreeMessage true and
            // freeTrialRemainingCount 0; 3 left gives false and 3.
            viewModel.updateUiStateFromOuter { state ->
                state.copy(freeTrialRemainingCount = response.freeTrialRemaining)
            }
        }
    }
}
