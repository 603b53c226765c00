/*
 * Opens the music-list dialog on a successful result, storing the returned alarm list in UI state,
 * or an empty list when the payload is null; error and empty results leave state untouched.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.model.Alarm2
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal class MusicListCollector(private val viewModel: ChatViewModel) : FlowCollector<ApiResponse<List<Alarm2>>> {

    override suspend fun emit(value: ApiResponse<List<Alarm2>>) {
        when (value) {
            is ApiResponse.SuccessResponse -> {
                viewModel.updateUiStateFromOuter { state ->
                    state.copy(
                        musicList = value.data ?: emptyList(),
                        isShowMusicListDialog = true,
                    )
                }
            }
            is ApiResponse.ErrorResponse -> { }
            is ApiResponse.EmptyResponse -> { }
        }
    }
}
