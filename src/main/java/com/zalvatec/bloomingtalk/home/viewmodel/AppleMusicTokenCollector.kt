/*
 * Writes the token from a successful response to viewModel.pref under APPLE_MUSIC_TOKEN, using an
 * empty string in place of null; other responses are ignored.
 */
package com.zalvatec.bloomingtalk.home.viewmodel

import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

class AppleMusicTokenCollector(private val viewModel: MainViewModel) : FlowCollector<ApiResponse<String?>> {
    override suspend fun emit(value: ApiResponse<String?>) {
        if (value is ApiResponse.SuccessResponse) {
            viewModel.pref.putString(value.data ?: "", "APPLE_MUSIC_TOKEN")
        }
    }
}
