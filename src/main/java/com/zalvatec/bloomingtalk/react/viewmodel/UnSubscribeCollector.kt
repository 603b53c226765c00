/*
 * When the emitted flag is true, runs unSubscribeChannelUseCase for the construction-time channel;
 * false is ignored.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class UnSubscribeCollector(
    private val viewModel: MainViewModel,
    private val channel: String?,
) : FlowCollector<Boolean> {
    override suspend fun emit(isUnsubscribed: Boolean) {
        if (isUnsubscribed) {
            // A null channel is passed as an empty string.
            viewModel.unSubscribeChannelUseCase.invoke(channel ?: "")
        }
    }
}
