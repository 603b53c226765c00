/*
 * Maps each user-signature state to a login flow. A success logs in with the returned pair. Any
 * other state becomes a single (code, message) pair, so downstream receives Pair values either
 * way.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class LoginTencentFlatMapLatest(
    private val viewModel: MainViewModel
) {

    suspend fun invoke(collector: FlowCollector<Pair<Int, String>>, state: ApiState<Pair<String, String>>) {
        val flow = if (state is ApiState.Success) {
            val pair = state.data!!
            this.viewModel.loginTencentUseCase(pair.first, pair.second)
        } else {
            // A non-success state without a code reports 500.
            val errorCode = state.code ?: 500
            flowOf(Pair(errorCode, "getUserSigUseCase error"))
        }
        collector.emitAll(flow)
    }
}
