/*
 * Clears the skipping-shipping-info flag on both success and error, but only success goes on to
 * call fetchPendingShippingInfo, so that fetch never runs after a failure. Any other response
 * variant leaves the flag unchanged.
 */
package com.zalvatec.bloomingtalk.home.viewmodel

import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

class LoadingFlagCollector(private val viewModel: MainViewModel) : FlowCollector<ApiResponse<Boolean>> {
    override suspend fun emit(value: ApiResponse<Boolean>) {
        when (value) {
            is ApiResponse.SuccessResponse<Boolean> -> {
                viewModel.setSkippingShippingInfo(false)
                viewModel.fetchPendingShippingInfo()
            }

            is ApiResponse.ErrorResponse<Boolean> -> {
                viewModel.setSkippingShippingInfo(false)
            }

            else -> Unit
        }
    }
}
