/*
 * Tells the view model that a secret memory reset finished whenever a Boolean API response
 * succeeds; emit forwards each value to handle.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.result.ApiResponse
import app.chat.state2.RoomEvent
import kotlinx.coroutines.flow.FlowCollector

internal class SuccessEventCollector(
    private val viewModel: ChatViewModel
) : FlowCollector<ApiResponse<Boolean>> {
    override suspend fun emit(value: ApiResponse<Boolean>) {
        handle(value)
    }

    suspend fun handle(response: ApiResponse<Boolean>) {
        // Any success counts, whatever its Boolean data; other responses send nothing.
        if (response is ApiResponse.SuccessResponse) {
            viewModel.sendEffectFromOuter(
                RoomEvent.SecretMemoryResetCompleted,
            )
        }
    }
}
