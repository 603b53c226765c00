/*
 * Copies play-list loading states into _playList, publishing a success's list (empty if its data
 * is null) and clearing it on error; loading is ignored.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.MusicModel
import kotlinx.coroutines.flow.FlowCollector

internal class LoadPlayListCollector(
    private val viewModel: ChatViewModel
) : FlowCollector<ApiState<List<MusicModel>>> {

    override suspend fun emit(value: ApiState<List<MusicModel>>) {
        if (value is ApiState.Success) {
            viewModel._playList.value =  value.data ?: listOf()
        } else if (value is ApiState.Error) {
            // Clearing drops any list from an earlier load.
            viewModel._playList.value = listOf()
        } else if (value is ApiState.Loading) {

        }
    }
}
