/*
 * Forwards only the integer half of each pair to the LiveData scope and drops the string.
 */
package com.zalvatec.bloomingtalk.home.viewmodel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.FlowCollector

internal class LiveDataEmitter(private val scope: LiveDataScope<Int>) :
    FlowCollector<Pair<Int, String>> {
    override suspend fun emit(value: Pair<Int, String>) {
        scope.emit(value.first)
    }
}
