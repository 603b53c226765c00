/*
 * Drains an ApiState<Unit> flow and ignores each emitted state, success or not.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState

import kotlinx.coroutines.flow.FlowCollector

internal object FirstChatEventLogCollector : FlowCollector<ApiState<Unit>> {
    override suspend fun emit(value: ApiState<Unit>) {}
}
