/*
 * Maps a media-library page result onto the music model list and its total size in UI state. A
 * success with null data becomes an empty page, an error clears both fields, and empty results are
 * ignored.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.model.MediaLibraryPageModel
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal class PagedResultCollector(private val viewModel: ChatViewModel) : FlowCollector<ApiResponse<MediaLibraryPageModel>> {

    override suspend fun emit(value: ApiResponse<MediaLibraryPageModel>) {
        when (value) {
            is ApiResponse.SuccessResponse -> {
                // Example: 20 items with a null total give a total size of 20; a total of 135 is
                // kept as 135.
                viewModel.updateUiStateFromOuter { state ->
                    val data = value.data ?: MediaLibraryPageModel(emptyList(), 0)
                    // Fall back to the page size when the server sends no total
                    state.copy(musicModelList = data.items, musicModelListTotalSize = data.totalSize ?: data.items.size)
                }
            }
            is ApiResponse.ErrorResponse -> viewModel.updateUiStateFromOuter { state ->
                state.copy(musicModelList = emptyList(), musicModelListTotalSize = 0)
            }
            else -> Unit
        }
    }
}
