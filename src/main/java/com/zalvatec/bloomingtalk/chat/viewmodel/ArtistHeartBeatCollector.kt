/*
 * Collects heartbeat results for ChatViewModel, pausing after each success and ending the model's
 * loop on any other state.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class ArtistHeartBeatCollector(private val model: ChatViewModel) :
    FlowCollector<ApiState<Boolean>> {
    override suspend fun emit(value: ApiState<Boolean>) {
        if (value is ApiState.Success) {
            // Suspends for 10 000 ms before emit returns.
            delay(10000L)
        } else {
            model.looping = false
        }
    }
}
