/*
 * Maps each API state to a URL string and forwards it downstream.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.FlowCollector

class MediaUrlMapCollector(
    private val collector: FlowCollector<String?>
) : FlowCollector<ApiState<String?>> {
    override suspend fun emit(value: ApiState<String?>) {
        // For example, an Error with code 400 becomes "sensitive", an Error with code 500 becomes
        // "", and a Success passes its data through, which may be null.
        val result: String? = when (value) {
            is ApiState.Success -> value.data
            is ApiState.Error -> if (value.code == 400) "sensitive" else ""
            else -> ""
        }
        collector.emit(result)
    }
}
