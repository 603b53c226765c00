/*
 * Collects Boolean API responses and hands each one from emit to handle, which may send a room
 * effect to the view model.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.result.ApiResponse
import app.chat.state2.RoomEvent
import kotlinx.coroutines.flow.FlowCollector

internal class BooleanStateCollector(
    private val viewModel: ChatViewModel
) : FlowCollector<ApiResponse<Boolean>> {
    override suspend fun emit(value: ApiResponse<Boolean>) {
        handle(value)
    }

    suspend fun handle(response: ApiResponse<Boolean>) {
        // Only a success whose data is true reports history; false or null data and any
        // non-success response send nothing.
        if (response is ApiResponse.SuccessResponse && response.data == true) {
            viewModel.sendEffectFromOuter(
                RoomEvent.HistoryReported,
            )
        }
    }
}
