/*
 * Reacts to the device-token request: only a Success starts addPushUseCase, whose results go to a
 * collector that ignores them.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.FlowCollector

class RequestDeviceTokenCollector(private val viewModel: MainViewModel) : FlowCollector<ApiState<Boolean>> {
    override suspend fun emit(value: ApiState<Boolean>) {
        if (value is ApiState.Success) {
            // Collecting suspends this emit until the addPushUseCase flow completes.
            viewModel.addPushUseCase.invoke().collect(RequestDeviceTokenResultCollector)
        }
    }
}
