/*
 * Parses a collect-book message from JSON and reads its artist id and body. It then collects that
 * artist's collectbook content states into a CollectBookEventCollector, which posts the result.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import com.zalvatec.bloomingtalk.entity.CollectBookItem
import ai.lordevia.blooming.domain.model.ArtistContentModel
import com.google.gson.Gson
import io.sentry.android.core.SentryLogcatAdapter

class CollectBookEventHandler(
    private val messageData: String,
    private val viewModel: MainViewModel
) {

    suspend fun run() {
        // Any Exception thrown by parsing, a missing field or the flow is logged and swallowed, so
        // run returns normally.
        try {
            val dataItem = Gson().fromJson(messageData, CollectBookItem::class.java)
            val artistId = dataItem.collectBookData.artistId
            val body = dataItem.body
            val flow = viewModel.getArtistContentByIdUseCase.getArtistContentById(artistId, "collectbook").asState<ArtistContentModel>()
            flow.collect(CollectBookEventCollector(viewModel, artistId, body))
        } catch (e: Exception) {
            SentryLogcatAdapter.e("MainViewModel", "Failed to parse collectBook data", e)
        }
    }
}
