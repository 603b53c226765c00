/*
 * Handles the fallback list for a collect-book event. A success with at least one content item
 * posts CollectBookInfo built from the last item, together with the artist id and body given at
 * construction. A success with no items and an error response are only logged, and an empty
 * response is ignored.
 */
package com.zalvatec.bloomingtalk.home.viewmodel

import app.model.ArtistContentModel
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector
import io.sentry.android.core.SentryLogcatAdapter

internal class CollectBookImageCollector(private val viewModel: MainViewModel, private val artistId: Long, private val content: String) :
    FlowCollector<ApiResponse<ArtistContentModel>> {
    override suspend fun emit(value: ApiResponse<ArtistContentModel>) {
        when (value) {
            is ApiResponse.SuccessResponse<ArtistContentModel> -> {
                // Null data is treated the same as an empty list.
                val images = value.data?.let { it.contents } ?: emptyList()
                if (images.isNotEmpty()) {
                    // Falls back to the last card of the list
                    viewModel.collectBookInfoSource.postValue(
                        MainViewModel.CollectBookInfo(artistId, content, images.last())
                    )
                } else {
                    SentryLogcatAdapter.e("MainViewModel", "No collectbook contents found for artist ${artistId}")
                }
            }
            is ApiResponse.ErrorResponse<ArtistContentModel> -> {
                SentryLogcatAdapter.e("MainViewModel", "Failed to fetch collectbook image: ${value.message}")
            }
            is ApiResponse.EmptyResponse -> {
            }
        }
    }
}
