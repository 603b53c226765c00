/*
 * Reacts only to success, setting onMuteChangeEvent and _isMuteByFan to true whatever the success
 * data holds; other states do nothing.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal class MuteChannelByFanCollector(
    private val viewModel: ChatViewModel
) : FlowCollector<ApiState<Boolean>> {

    override suspend fun emit(value: ApiState<Boolean>) {
        if (value is ApiState.Success) {
            viewModel.onMuteChangeEvent.value = true
            viewModel._isMuteByFan.value = true
        }
    }
}
