/*
 * Returns true for every API response other than ApiResponse.EmptyResponse.
 */
package com.zalvatec.bloomingtalk.onboarding.viewmodel

import app.result.ApiResponse

internal suspend fun OnboardingViewModel.terminalStateFilter(response: ApiResponse<*>): Boolean =
    response !is ApiResponse.EmptyResponse
