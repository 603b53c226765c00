package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import artist.chat.ArtistChatUiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for a translation result. Loading is ignored. Otherwise the
 * translation target is cleared and, on success, the translated text is stamped
 * onto the item found by [timeStamp].
 */
class ResultCollector(
    private val viewModel: ArtistChatViewModel,
    private val timeStamp: Long
) : FlowCollector<ApiState<String>> {

    override suspend fun emit(value: ApiState<String>) {
        onResult(value)
    }

    suspend fun onResult(result: ApiState<String>) {
        when (result) {
            is ApiState.Loading -> { /* Translation still loading, nothing to do */ }
            else -> {
                // Every non-loading result, errors included, clears the target timestamp, even
                // when nothing gets stamped onto an item.
                viewModel.updateUiState { resetState(it) }
                if (result is ApiState.Success) {
                    // Null data leaves the item unchanged, so isTranslate becomes true only
                    // together with an actual translated text.
                    result.data?.let { translatedText ->
                        viewModel.updateConfirmedItem(timeStamp) { updatedItem ->
                            updatedItem.isTranslate = true
                            updatedItem.translatedText = translatedText
                        }
                    }
                }
            }
        }
    }

    /**
     * Only targetTranslateTimeStamp changes. All other state fields carry over through copy.
     */
    private fun resetState(state: ArtistChatUiState): ArtistChatUiState =
        state.copy(translatingTimeStamp = null)
}
