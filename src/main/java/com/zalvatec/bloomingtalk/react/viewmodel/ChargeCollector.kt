/*
 * On a successful true charge report, publishes the purchase details and updates a charge-attempt
 * counter kept in preferences together with the start time of its window.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.FlowCollector

class ChargeCollector(
    private val viewModel: MainViewModel,
    private val productId: String,
    private val transactionId: String,
    private val method: String
) : FlowCollector<ApiState<Boolean>> {

    override suspend fun emit(reportState: ApiState<Boolean>) {
        if (reportState is ApiState.Success && reportState.data == true) {
            viewModel._purchase.value = arrayOf(productId, transactionId, method)

            // Both stored values are read before either is written, so the update below uses the
            // state from before this charge.
            val attempts = viewModel.pref.getInt("CHARGE_ATTEMPT_COUNT")
            val startTime = viewModel.pref.getLong("CHARGE_START_TIME")
            val now = System.currentTimeMillis()

            // Attempts are counted within a 24-hour window that starts at the first attempt
            if (startTime == 0L || now - startTime > 24 * 60 * 60 * 1000) {
                // Example: a start of 1,000 and a now of 86,401,001 differ by more than
                // 86,400,000, so the count restarts at 1 and the window restarts at now.
                viewModel.pref.setInt(1, "CHARGE_ATTEMPT_COUNT")
                viewModel.pref.setLong(now, "CHARGE_START_TIME")
            } else {
                // Inside the window, 3 stored attempts become 4, and the start time stays fixed,
                // so the window is not extended.
                viewModel.pref.setInt(attempts + 1, "CHARGE_ATTEMPT_COUNT")
            }
        }
    }
}
