/*
 * Discards every ApiResponse<Unit>; collecting with it only drives the flow to completion.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

object UnitNoOpCollector : FlowCollector<ApiResponse<Unit>> {
    override suspend fun emit(value: ApiResponse<Unit>) {}
}
