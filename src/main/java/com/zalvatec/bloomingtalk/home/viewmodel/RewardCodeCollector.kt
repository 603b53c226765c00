/*
 * Routes the outcome of reward code validation into rewardValidationResultSource: a success posts
 * the returned model and an error posts null. Any other response variant changes nothing.
 */
package com.zalvatec.bloomingtalk.home.viewmodel

import app.model.ValidateCodeModel
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

class RewardCodeCollector(private val viewModel: MainViewModel) :
    FlowCollector<ApiResponse<ValidateCodeModel>> {
    override suspend fun emit(value: ApiResponse<ValidateCodeModel>) {
        when (value) {
            is ApiResponse.SuccessResponse<ValidateCodeModel> ->
                viewModel.rewardValidationResultSource.setValue(value.data)

            is ApiResponse.ErrorResponse<ValidateCodeModel> -> {
                // On error the pending reward code is overwritten with an empty string before null
                // is posted.
                viewModel.pref.putString("", "PENDING_REWARD_CODE")
                viewModel.rewardValidationResultSource.setValue(null)
            }

            else -> Unit
        }
    }
}
