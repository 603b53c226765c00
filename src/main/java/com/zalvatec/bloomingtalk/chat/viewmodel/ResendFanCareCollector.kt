package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.FanCareItemModel

import kotlinx.coroutines.flow.FlowCollector

internal class ResendFanCareCollector(
    private val model: ChatViewModel
) : FlowCollector<ApiState<FanCareItemModel>> {
    override suspend fun emit(value: ApiState<FanCareItemModel>) {
        // Only a success with data counts as sent; every other state is ignored.
        if (value is ApiState.Success && value.data != null) {
            model.successSendEvent.call()
        }
    }
}
