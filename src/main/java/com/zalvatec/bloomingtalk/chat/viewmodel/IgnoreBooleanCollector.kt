/*
 * Consumes Boolean API responses and discards them: emit passes each value to handle, whose body
 * is empty.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal object IgnoreBooleanCollector : FlowCollector<ApiResponse<Boolean>> {
    override suspend fun emit(value: ApiResponse<Boolean>) {
        handle(value)
    }

    suspend fun handle(response: ApiResponse<Boolean>) {
    }
}
