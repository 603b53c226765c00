/*
 * Publishes a successful reward-code validation model to _rewardValidationResult; on Error clears
 * the saved PENDING_REWARD_CODE preference, sets the result to null and logs the message.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.ValidateCodeModel
import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

class ValidateRewardCodeCollector(private val viewModel: MainViewModel) :
    FlowCollector<ApiState<ValidateCodeModel>> {
    override suspend fun emit(result: ApiState<ValidateCodeModel>) {
        // Loading and other states change nothing, so the previous validation result stays until
        // Success or Error arrives.
        when (result) {
            is ApiState.Success -> viewModel._rewardValidationResult.value = result.data
            is ApiState.Error -> {
                // 실패 시 저장된 코드 클리어
                viewModel.pref.setString("", "PENDING_REWARD_CODE")
                // Null tells observers validation failed, the same value a Success with null data
                // would publish.
                viewModel._rewardValidationResult.value = null
                Log.d("ErrorMessage", result.message.toString())
            }
            else -> {}
        }
    }
}
