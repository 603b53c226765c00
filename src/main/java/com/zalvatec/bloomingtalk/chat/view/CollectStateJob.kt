/*
 * Watches the activity view model's UI state and runs the action on the value the selector picks
 * from it.
 */
package com.zalvatec.bloomingtalk.chat.view

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class CollectStateJob(
    private val activity: ChatActivity,
    private val selector: (ChatScreenUiState) -> Any?,
    private val action: (Any?) -> Unit,
) {
    suspend fun collect() {
        activity.viewModel.uiState
            .map(selector)
            .distinctUntilChanged()
            .collect { action(it) }
    }
}
