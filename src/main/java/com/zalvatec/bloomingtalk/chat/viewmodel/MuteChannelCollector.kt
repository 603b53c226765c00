/*
 * Turns each mute-query state into one Boolean emitted on a LiveData scope.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.FlowCollector

internal class MuteChannelCollector(
    private val scope: LiveDataScope<Boolean>
) : FlowCollector<ApiState<Boolean>> {

    override suspend fun emit(value: ApiState<Boolean>) {
        // Only a success carrying true emits true; errors, loading and null data emit false.
        val muted = value is ApiState.Success && value.data == true
        scope.emit(muted)
    }
}
