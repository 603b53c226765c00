/*
 * Emits one value per report-history state: a success forwards its data, which may be null, and
 * every other state emits false.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.FlowCollector

internal class ReportHistoryCollector(
    private val scope: LiveDataScope<Boolean?>
) : FlowCollector<ApiState<Boolean>> {

    override suspend fun emit(value: ApiState<Boolean>) {
        if (value is ApiState.Success) scope.emit(value.data)
        else scope.emit(false)
    }
}
