/*
 * Turns each channel list response into a UI state change on the view model, and logs a VIEW
 * action for the channel on success before updating state. Every outcome, including states that
 * are neither success nor error, sets both loading flags to false, so loading ends whatever
 * arrives; only success and error replace the drafts.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import app.model.ActionType
import app.result.ApiResponse
import artist.chat.ArtistChatUiState

class ChannelStateCollector(
    private val viewModel: ArtistChatViewModel,
    private val channel: String,
) : FlowCollector<ApiResponse<List<String>>> {
    override suspend fun emit(value: ApiResponse<List<String>>) = onChannelResult(value)

    suspend fun onChannelResult(result: ApiResponse<List<String>>) {
        when (result) {
            is ApiResponse.SuccessResponse -> {
                viewModel.logDraftSelection(channel, null, ActionType.VIEW)
                // A success whose data is null still ends loading, with an empty draft list.
                viewModel.updateUiState { applyChannelState(result, it) }
            }
            is ApiResponse.ErrorResponse ->
                viewModel.updateUiState { clearChannelList(it) }
            else ->
                viewModel.updateUiState { markChannelDone(it) }
        }
    }

    private fun applyChannelState(
        result: ApiResponse.SuccessResponse<List<String>>,
        state: ArtistChatUiState,
    ): ArtistChatUiState = state.copy(drafts = result.data ?: emptyList(), isInitialLoading = false, isDraftLoading = false)

    /**
     * An error clears the channel list; like success, it ends the initial load.
     */
    private fun clearChannelList(state: ArtistChatUiState): ArtistChatUiState =
        state.copy(drafts = emptyList(), isInitialLoading = false, isDraftLoading = false)

    /**
     * Used for states that are neither success nor error, so the drafts already in state are kept.
     */
    private fun markChannelDone(state: ArtistChatUiState): ArtistChatUiState =
        state.copy(isInitialLoading = false, isDraftLoading = false)
}
