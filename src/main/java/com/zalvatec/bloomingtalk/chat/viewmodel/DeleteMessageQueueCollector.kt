/*
 * Collector object that takes message-queue deletion results and ignores every state, so
 * collecting only runs the flow.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState

import kotlinx.coroutines.flow.FlowCollector

internal object DeleteMessageQueueCollector: FlowCollector<ApiState<Boolean>>{
    override suspend fun emit(value: ApiState<Boolean>) {
    }
}
