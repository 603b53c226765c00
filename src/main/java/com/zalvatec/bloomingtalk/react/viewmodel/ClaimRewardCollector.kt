/*
 * Publishes the reward-claim result to the view model and clears the stored pending reward code
 * when the claim fails.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.ClaimRewardModel
import kotlinx.coroutines.flow.FlowCollector

class ClaimRewardCollector(
    private val viewModel: MainViewModel
) : FlowCollector<ApiState<ClaimRewardModel>> {

    override suspend fun emit(state: ApiState<ClaimRewardModel>) {
        when (state) {
            is ApiState.Success -> {
                // A Success with null data also publishes null.
                viewModel._claimRewardResult.value = state.data
            }

            is ApiState.Error -> {
                viewModel._claimRewardResult.value = null
                // Blanking the stored code means the failed code is not read from preferences
                // again.
                viewModel.pref.setString("", "PENDING_REWARD_CODE")
            }

            else -> {

            }
        }
    }
}
