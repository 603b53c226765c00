/*
 * Discards every state, so collecting with it simply runs a flow to completion.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.FlowCollector

object ObserveEventBusNoOpCollector : FlowCollector<ApiState<Unit>> {

    override suspend fun emit(value: ApiState<Unit>) {}
}
