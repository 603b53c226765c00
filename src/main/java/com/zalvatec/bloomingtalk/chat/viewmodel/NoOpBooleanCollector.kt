/*
 * Collects Boolean responses and discards each one, so a flow can run to completion without any
 * reaction to its results.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import app.result.ApiResponse

object NoOpBooleanCollector : FlowCollector<ApiResponse<Boolean>> {
    override suspend fun emit(value: ApiResponse<Boolean>) = onBooleanResult(value)

    // Ignores the result.
    suspend fun onBooleanResult(result: ApiResponse<Boolean>) {
    }
}
