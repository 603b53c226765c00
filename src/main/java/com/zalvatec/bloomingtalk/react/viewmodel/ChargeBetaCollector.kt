/*
 * On a successful true report, publishes a purchase with every field null to the view model.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.FlowCollector

class ChargeBetaCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<ApiState<Boolean>> {

    override suspend fun emit(reportState: ApiState<Boolean>) {
        if (reportState is ApiState.Success && reportState.data == true) {
            // Unlike ChargeCollector, this collector publishes no product, transaction or method
            // values.
            viewModel._purchase.value = arrayOf(null, null, null)
        }
    }
}
