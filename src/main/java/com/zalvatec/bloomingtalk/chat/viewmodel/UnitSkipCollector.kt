/*
 * Ignores every ApiResponse<Unit> it gets, like UnitNoOpCollector; collecting with it just runs
 * the flow.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

object UnitSkipCollector : FlowCollector<ApiResponse<Unit>> {
    override suspend fun emit(value: ApiResponse<Unit>) {
        // Skip - no action needed
    }
}
