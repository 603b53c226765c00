/*
 * Turns a user-signature response into a flow and forwards all of its values to the collector:
 * login results on success, or one error pair otherwise.
 */
package com.zalvatec.bloomingtalk.home.viewmodel

import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun MainViewModel.userSigFlatMapper(
    collector: FlowCollector<Pair<Int, String?>?>,
    value: ApiResponse<Pair<String, String>>
) {
    val emitter = when (value) {
        is ApiResponse.SuccessResponse -> {
            val data = value.data!!
            loginTencentUseCase(data.first, data.second)
        }
        else -> flowOf(Pair(value.code ?: 500, "getUserSigUseCase error"))
    }
    collector.emitAll(emitter)
}
