/*
 * Maps draft-loading states for one channel onto the view model: success and error both end the
 * loading flag, while anything else sets it.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.DraftAction
import kotlinx.coroutines.flow.FlowCollector

internal class LoadDraftsCollector(
    private val viewModel: ChatViewModel,
    private val channel: String
) : FlowCollector<ApiState<List<String>>> {

    override suspend fun emit(value: ApiState<List<String>>) {
        if (value is ApiState.Success) {
            // Success also logs a VIEW selection for this channel before the list is published.
            viewModel.logDraftSelection(channel, null, DraftAction.VIEW)
            viewModel._draftList.value = value.data ?: listOf()
            viewModel._isDraftLoading.value = false
        } else if (value is ApiState.Error) {
            viewModel._draftList.value = listOf()
            // Errors also stop the draft animation.
            viewModel._shouldAnimateDraft.value = false
            viewModel._isDraftLoading.value = false
        } else {
            viewModel._isDraftLoading.value = true
        }
    }
}
