package com.zalvatec.bloomingtalk.chat.view

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import uistate.ChatScreenUiState

class CollectStateJob(
    private val activity: ChatActivity,
    private val selector: (ChatScreenUiState) -> Any?,
    private val action: (Any?) -> Unit,
) {
    suspend fun collect() {
        activity.chatViewModel.uiState
            .map(selector)
            .distinctUntilChanged()
            .collect { action(it) }
    }
}
