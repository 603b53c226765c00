/*
 * Maps each call-session update state to a Boolean for the LiveData scope.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.FlowCollector

class UpdateCallSessionCollector(private val scope: LiveDataScope<Boolean>) :
    FlowCollector<ApiState<Boolean>> {

    override suspend fun emit(value: ApiState<Boolean>) {
        // Any state whose data is null or false, whatever its type, emits false.
        scope.emit(value.data == true)
    }
}
