/*
 * Drops every ApiResponse<Boolean> it receives, so a flow can be collected without handling
 * results.
 */
package com.zalvatec.bloomingtalk.home.viewmodel

import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal object BooleanResultDiscarder : FlowCollector<ApiResponse<Boolean>> {
    override suspend fun emit(value: ApiResponse<Boolean>) = Unit
}
