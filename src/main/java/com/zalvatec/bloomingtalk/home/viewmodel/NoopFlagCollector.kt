/*
 * Discards every response, so collecting with it only runs the upstream flow.
 */
package com.zalvatec.bloomingtalk.home.viewmodel

import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal object NoopFlagCollector : FlowCollector<ApiResponse<Boolean>> {
    override suspend fun emit(value: ApiResponse<Boolean>) {
    }
}
