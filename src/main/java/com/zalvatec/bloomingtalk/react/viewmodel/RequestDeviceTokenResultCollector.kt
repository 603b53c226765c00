/*
 * Terminal collector with an empty emit, so every push-registration result is dropped.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 콜백 익명클래스 Collector
 */
object RequestDeviceTokenResultCollector : FlowCollector<ApiState<Boolean>> {
    override suspend fun emit(value: ApiState<Boolean>) {

    }
}
