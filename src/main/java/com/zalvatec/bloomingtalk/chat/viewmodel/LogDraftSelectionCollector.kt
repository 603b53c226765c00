/*
 * Discards every state it receives; it exists only so the logging flow can be collected.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal object LogDraftSelectionCollector : FlowCollector<ApiState<Boolean>> {
    override suspend fun emit(value: ApiState<Boolean>) {
        // No-op: just collect/trigger the flow
    }
}
