/*
 * Accepts Unit API responses and drops them; emit calls handle, which has no body and no effect.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal object IgnoreUnitStateCollector : FlowCollector<ApiResponse<Unit>> {
    override suspend fun emit(value: ApiResponse<Unit>) {
        handle(value)
    }

    suspend fun handle(response: ApiResponse<Unit>) {
    }
}
