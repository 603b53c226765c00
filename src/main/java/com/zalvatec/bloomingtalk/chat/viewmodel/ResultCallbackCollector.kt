/*
 * Reduces an artist-content result to one callback: success passes the first content item, or null
 * when data or contents are missing or empty; error passes null; an empty result never calls back.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.model.ArtistContentModel
import app.model.ContentItem
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ResultCallbackCollector(
    private val onResult: (ContentItem?) -> Unit,
) : FlowCollector<ApiResponse<ArtistContentModel>> {

    override suspend fun emit(value: ApiResponse<ArtistContentModel>) {
        when (value) {
            is ApiResponse.SuccessResponse -> {
                onResult(value.data?.contents?.firstOrNull())
            }
            is ApiResponse.ErrorResponse -> onResult(null)
            is ApiResponse.EmptyResponse -> { }
        }
    }
}
