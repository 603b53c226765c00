/*
 * Maps an alarm list response onto the view model's UI state: success replaces the alarms and an
 * error empties them, while loading or other states change nothing.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import app.model.Alarm2
import app.result.ApiResponse
import artist.chat.ArtistChatUiState

class ListStateCollector(
    private val viewModel: ArtistChatViewModel,
) : FlowCollector<ApiResponse<List<Alarm2>>> {
    override suspend fun emit(value: ApiResponse<List<Alarm2>>) = onListResult(value)

    suspend fun onListResult(result: ApiResponse<List<Alarm2>>) {
        when (result) {
            is ApiResponse.SuccessResponse -> viewModel.updateUiState { applyListState(result, it) }
            is ApiResponse.ErrorResponse -> viewModel.updateUiState { clearListState(it) }
            else -> {}
        }
    }

    private fun applyListState(
        result: ApiResponse.SuccessResponse<List<Alarm2>>,
        state: ArtistChatUiState,
    ): ArtistChatUiState = state.copy(alarms = result.data ?: emptyList())

    private fun clearListState(state: ArtistChatUiState): ArtistChatUiState =
        state.copy(alarms = emptyList())
}
