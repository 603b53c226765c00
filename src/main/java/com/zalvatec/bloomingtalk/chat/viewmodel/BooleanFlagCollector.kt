/*
 * Handles a boolean API result: any success, whatever its payload, marks the fan as muted in the
 * chat view model's UI state and sends a mute-changed room event, while error and empty results
 * are ignored.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.chat.state2.RoomEvent
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal class BooleanFlagCollector(private val viewModel: ChatViewModel) : FlowCollector<ApiResponse<Boolean>> {

    override suspend fun emit(value: ApiResponse<Boolean>) {
        when (value) {
            is ApiResponse.SuccessResponse -> {
                viewModel.updateUiStateFromOuter { state ->
                    state.copy(isMuteByFan = true)
                }
                viewModel.sendEffectFromOuter(RoomEvent.MuteChanged(true))
            }
            is ApiResponse.ErrorResponse -> {}
            is ApiResponse.EmptyResponse -> {}
        }
    }
}
