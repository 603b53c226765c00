/*
 * Copies the nudge status from a successful response into nudgeStatusSource. Errors, empty
 * responses and successes with null data leave the current value untouched.
 */
package com.zalvatec.bloomingtalk.home.viewmodel

import app.model.NudgeStatus
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal class DetailCollector(private val viewModel: MainViewModel) : FlowCollector<ApiResponse<NudgeStatus>> {
    override suspend fun emit(value: ApiResponse<NudgeStatus>) {
        if (value is ApiResponse.SuccessResponse) {
            value.data?.let { viewModel.nudgeStatusSource.value = it }
        }
    }
}
