/*
 * Passes the data of each successful API state into a LiveData scope and ignores every other
 * state.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.FlowCollector

class AlipayOrderStringCollector(
    private val scope: LiveDataScope<String?>
) : FlowCollector<ApiState<String?>> {

    override suspend fun emit(apiState: ApiState<String?>) {
        // Loading and error states emit nothing, so observers keep their last order string.
        when (apiState) {
            is ApiState.Success -> scope.emit(apiState.data!!)
            else -> {}
        }
    }
}
