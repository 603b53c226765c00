/*
 * Reacts to a Boolean response: success only suspends the collecting coroutine for 10 seconds,
 * while any other outcome sets looping to false on the view model.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import app.result.ApiResponse

class DelayedHideCollector(
    private val viewModel: ArtistChatViewModel,
) : FlowCollector<ApiResponse<Boolean?>> {
    override suspend fun emit(value: ApiResponse<Boolean?>) = onDelayedHideResult(value)

    suspend fun onDelayedHideResult(result: ApiResponse<Boolean?>) {
        when (result) {
            is ApiResponse.SuccessResponse -> delay(10000)
            else -> viewModel.setLooping(false)
        }
    }
}
