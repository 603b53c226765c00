/*
 * Forwards the string from a successful translation response into the LiveData scope; any other
 * state emits nothing.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.FlowCollector

internal class TranslateTextCollector(
    private val scope: LiveDataScope<String>,
) : FlowCollector<ApiState<String>> {
    override suspend fun emit(value: ApiState<String>) {
        if (value is ApiState.Success) {
            scope.emit(value.data!!)
        }
    }
}
