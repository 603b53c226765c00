/*
 * Passes each collected string straight to viewModel.postIncomingMessage, one call per emission,
 * with no filtering.
 */
package com.zalvatec.bloomingtalk.home.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class StringValueCollector(private val viewModel: MainViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        viewModel.postIncomingMessage(value)
    }
}
