/*
 * Clears the view model's isSkippingShippingInfo flag once the skip request finishes, and on
 * success refetches pending shipping info.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.FlowCollector

class SkipShippingInfoCollector(private val viewModel: MainViewModel) :
    FlowCollector<ApiState<Boolean>> {
    override suspend fun emit(result: ApiState<Boolean>) {
        // Loading and other states leave the flag unchanged until a Success or Error arrives.
        when (result) {
            is ApiState.Success -> {
                viewModel.isSkippingShippingInfo = false
                viewModel.fetchPendingShippingInfo()
            }
            is ApiState.Error -> {
                viewModel.isSkippingShippingInfo = false
            }
            else -> {}
        }
    }
}
