/*
 * Watches one slice of the view model's UI state. Each ArtistChatUiState is mapped by selector,
 * consecutive equal results are dropped, and action runs only when the selected value changes.
 * invoke suspends for as long as the collection runs.
 */
package com.zalvatec.bloomingtalk.chat.artist

import com.zalvatec.bloomingtalk.chat.artist.ArtistChatActivity
import com.zalvatec.bloomingtalk.chat.artist.ActionFlowCollector
import com.zalvatec.bloomingtalk.chat.artist.MappedFlow
import artist.chat.ArtistChatUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

class CollectStateJob(
    private val activity: ArtistChatActivity,
    private val selector: (ArtistChatUiState) -> Any,
    private val action: (Any) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Equality is by equals on the selected values: if selector yields true, true, false,
        // action runs twice, once with true and once with false.
        MappedFlow(activity.viewModel.uiState, selector).distinctUntilChanged().collect(ActionFlowCollector(action))
    }
}
