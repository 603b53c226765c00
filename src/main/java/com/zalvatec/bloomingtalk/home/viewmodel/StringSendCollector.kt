/*
 * Forwards each collected string, in arrival order, by calling send on viewModel.incomingMessages.
 */
package com.zalvatec.bloomingtalk.home.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class StringSendCollector(private val viewModel: MainViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        viewModel.incomingMessages.send(value)
    }
}
