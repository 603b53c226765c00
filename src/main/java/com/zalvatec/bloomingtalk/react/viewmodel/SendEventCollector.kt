/*
 * Collector for fire-and-forget sends: every emitted state, success or error, is discarded.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 결과를 무시하는 Collector
 */
object SendEventCollector : FlowCollector<ApiState<Unit>> {
    override suspend fun emit(value: ApiState<Unit>) {
        // 결과 무시
    }
}
