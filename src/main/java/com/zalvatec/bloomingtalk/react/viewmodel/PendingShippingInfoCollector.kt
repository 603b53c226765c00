/*
 * Updates the view model's pending shipping events from API states and clears its fetching flag
 * once a result arrives.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.PendingShippingInfoModel
import kotlinx.coroutines.flow.FlowCollector

class PendingShippingInfoCollector(
    private val viewModel: MainViewModel
) : FlowCollector<ApiState<PendingShippingInfoModel>> {

    override suspend fun emit(apiState: ApiState<PendingShippingInfoModel>) {
        when (apiState) {
            is ApiState.Success -> {
                // Null data becomes an empty list, so observers get an empty list instead of null.
                val events = apiState.data?.pendingEvents ?: emptyList()
                viewModel._pendingShippingInfoEvents.value = events
                // Success and Error both clear the flag, but other states leave it unchanged.
                viewModel.isFetchingPendingShippingInfo = false
            }
            is ApiState.Error -> viewModel.isFetchingPendingShippingInfo = false
            else -> {
            }
        }
    }
}
