/*
 * Logs each subscribe API state and, on a Success whose payload reports success, publishes
 * collectBookOpen, membershipId and the calling method as a Triple to the view model's
 * _subscription. A Success with success=false and an Error go to SentryLogcatAdapter.e instead,
 * and Loading is only logged.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.SubscribeResultModel
import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.flow.FlowCollector

/**
 * Subscribe API 결과를 _subscription 에 전달하는 Collector
 * - Success → _subscription 에 Triple 방출
 */
class SubscribeCollector(
    private val method: String,
    private val viewModel: MainViewModel,
) : FlowCollector<ApiState<SubscribeResultModel>> {
    override suspend fun emit(result: ApiState<SubscribeResultModel>) {
        if (result is ApiState.Success) {
            val data = result.data!!
            Log.d(
                "MainViewModel",
                "Subscribe success: collectBookOpen=${data.collectBookOpen}, " +
                "membershipId=${data.membershipId}, method=$method"
            )
            // This collector publishes nothing for a payload with success=false.
            if (data.success) {
                // Assigning value replaces the previous Triple; the method given at construction
                // is carried as the third element.
                viewModel._subscription.value = Triple(data.collectBookOpen, data.membershipId, method)
            } else {
                SentryLogcatAdapter.e("MainViewModel", "Subscribe API returned success=false")
            }
        } else if (result is ApiState.Error) {
            SentryLogcatAdapter.e(
                "MainViewModel",
                "Subscribe error: ${result.message}"
            )
        } else if (result is ApiState.Loading) {
            Log.d("MainViewModel", "Subscribe loading...")
        }
    }
}
