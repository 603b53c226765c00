/*
 * Turns the states of an artist-content request into collect-book info for the view model. A
 * success posts the artist id and body given at construction, plus the URL of the last content
 * item. An error is logged, a loading state is only traced, and neither posts anything.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.ArtistContentModel
import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.flow.FlowCollector

class CollectBookEventCollector(
    private val viewModel: MainViewModel,
    private val artistId: Long,
    private val body: String
) : FlowCollector<ApiState<ArtistContentModel>> {

    override suspend fun emit(result: ApiState<ArtistContentModel>) {
        if (result is ApiState.Success) {
            val contents = result.data?.contents
            // If the content list is null or empty, the collector logs it and posts nothing, so
            // observers keep their previous value.
            if (contents.isNullOrEmpty()) {
                SentryLogcatAdapter.e("MainViewModel", "No collectbook contents found for artist $artistId")
                return
            }
            // postValue is used because emit may run off the main thread. With three items, the
            // third item's url is sent.
            this.viewModel._collectBookInfo.postValue(
                MainViewModel.CollectBookInfo(
                    this.artistId,
                    this.body,
                    contents.last().url
                )
            )
        } else {
            if (result is ApiState.Error) {
                SentryLogcatAdapter.e("MainViewModel", "Failed to fetch collectbook image: ${result.message}")
                return
            }
            if (result is ApiState.Loading) {
                Log.d("MainViewModel", "Loading collectbook image for artist $artistId")
            }
        }
    }
}
