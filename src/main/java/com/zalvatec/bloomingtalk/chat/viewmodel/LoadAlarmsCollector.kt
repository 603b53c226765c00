/*
 * Feeds alarm-loading states into the view model's _alarms: success publishes the list, error
 * clears it, loading changes nothing.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.AlarmModel
import kotlinx.coroutines.flow.FlowCollector

internal class LoadAlarmsCollector(
    private val viewModel: ChatViewModel
) : FlowCollector<ApiState<List<AlarmModel>>> {

    override suspend fun emit(value: ApiState<List<AlarmModel>>) {
        if (value is ApiState.Success) {
            // Null success data becomes an empty list.
            viewModel._alarms.value = value.data ?: listOf()
        } else if (value is ApiState.Error) {
            viewModel._alarms.value = listOf()
        } else if (value is ApiState.Loading) {

        }
    }
}
