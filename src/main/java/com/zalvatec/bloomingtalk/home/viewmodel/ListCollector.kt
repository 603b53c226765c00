/*
 * Stores pending shipping events from a successful response and then clears the fetching flag,
 * storing an empty list when data is null. An error only clears the flag, and an empty response
 * leaves the flag set.
 */
package com.zalvatec.bloomingtalk.home.viewmodel

import app.model.PendingShippingInfo
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ListCollector(private val viewModel: MainViewModel) :
    FlowCollector<ApiResponse<PendingShippingInfo>> {
    override suspend fun emit(value: ApiResponse<PendingShippingInfo>) {
        if (value is ApiResponse.SuccessResponse) {
            val list = value.data?.pendingEvents ?: emptyList()
            viewModel.pendingShippingInfoSource.value = list
            viewModel.setFetchingPendingShippingInfo(false)
        } else if (value is ApiResponse.ErrorResponse) {
            viewModel.setFetchingPendingShippingInfo(false)
        }
    }
}
