/*
 * On a successful unmute request, sets both the view model's onMuteChangeEvent and _isMuteByFan to
 * false; other states change neither.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal class UnmuteChannelCollector(
    private val viewModel: ChatViewModel,
) : FlowCollector<ApiState<Boolean>> {
    override suspend fun emit(value: ApiState<Boolean>) {
        if (value is ApiState.Success) {
            viewModel.onMuteChangeEvent.value = false
            viewModel._isMuteByFan.value = false
        }
    }
}
