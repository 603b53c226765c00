/*
 * Turns each API state into a membership Boolean for a LiveData scope.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.FlowCollector

class CheckMembershipCollector(
    private val scope: LiveDataScope<Boolean>,
) : FlowCollector<ApiState<Boolean>> {

    override suspend fun emit(state: ApiState<Boolean>) {
        // Every state emits a value; only data equal to true gives true.
        scope.emit(state.data == true)
    }
}
