/*
 * Hands the FreeTrialInfo from a successful response to freeTrialInfoHolder. A success carrying
 * null data, and every non-success response, return without touching the holder.
 */
package com.zalvatec.bloomingtalk.home.viewmodel

import app.model.FreeTrialInfo
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

class RewardItemCollector(private val viewModel: MainViewModel) : FlowCollector<ApiResponse<FreeTrialInfo>> {
    override suspend fun emit(value: ApiResponse<FreeTrialInfo>) {
        if (value is ApiResponse.SuccessResponse<FreeTrialInfo>) {
            value.data?.let { viewModel.freeTrialInfoHolder.setFreeTrialInfo(it) }
        }
    }
}
