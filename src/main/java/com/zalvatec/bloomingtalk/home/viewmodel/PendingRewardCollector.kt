/*
 * Records a reward-claim outcome. A success stores its data, which may be null, in
 * claimRewardResult. An error clears claimRewardResult and overwrites the stored
 * PENDING_REWARD_CODE preference, and an empty response changes nothing.
 */
package com.zalvatec.bloomingtalk.home.viewmodel

import app.model.ClaimReward
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal class PendingRewardCollector(private val viewModel: MainViewModel) :
    FlowCollector<ApiResponse<ClaimReward>> {
    override suspend fun emit(value: ApiResponse<ClaimReward>) {
        when (value) {
            is ApiResponse.SuccessResponse -> viewModel.claimRewardResult.value = value.data
            is ApiResponse.ErrorResponse -> {
                viewModel.claimRewardResult.value = null
                val pref = viewModel.pref
                val emptyString = ""
                val key = "PENDING_REWARD_CODE"
                // The value goes first and the key second, matching the putBoolean call in
                // MinorModeCollector.
                pref.putString(emptyString, key)
            }
            else -> {}
        }
    }
}
