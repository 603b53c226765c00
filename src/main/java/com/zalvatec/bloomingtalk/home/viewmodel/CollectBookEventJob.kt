/*
 * Handles a collect-book push payload. It parses the JSON with Gson, fetches the matching content
 * detail and posts it with the payload body to collectBookInfoSource. If no detail comes back, it
 * logs the failure and collects the artist's "collectbook" list through CollectBookImageCollector
 * instead. Any exception along the way, including malformed JSON, is logged and swallowed.
 */
package com.zalvatec.bloomingtalk.home.viewmodel

import app.push.model.CollectBookItem
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.base.awaitResult
import com.google.gson.Gson
import io.sentry.android.core.SentryLogcatAdapter

internal suspend fun MainViewModel.handleCollectBookEvent(collectBookJson: String) {
    try {
        val collectBookItem = Gson().fromJson(collectBookJson, CollectBookItem::class.java)
        val artistId = collectBookItem.collectBookData.artistId
        val content = collectBookItem.body

        val result = artistContentDetailUseCase.getArtistContentDetail(artistId, collectBookItem.collectBookData.id).awaitResult()
        // Error and empty responses both leave detail null and take the fallback path.
        val detail = (result as? ApiResponse.SuccessResponse)?.data
        if (detail != null) {
            collectBookInfoSource.postValue(
                MainViewModel.CollectBookInfo(artistId, content, detail)
            )
            return
        }
        SentryLogcatAdapter.e(
            "MainViewModel",
            "Failed to fetch collectbook detail: ${result.message} " +
                "— 목록의 마지막 카드로 대신한다",
        )
        artistContentByIdUseCase
            .getArtistContentById(artistId, "collectbook")
            .collect(CollectBookImageCollector(this, artistId, content))
    } catch (e: Exception) {
        SentryLogcatAdapter.e("MainViewModel", "Failed to parse collectBook data", e)
    }
}
