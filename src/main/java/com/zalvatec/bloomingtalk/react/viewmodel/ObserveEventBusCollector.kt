/*
 * Forwards each string emitted by the collected flow to handleCollectBookEvent on the view model,
 * in emission order.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * 콜백 익명클래스 Collector
 */
class ObserveEventBusCollector(private val viewModel: MainViewModel) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        viewModel.handleCollectBookEvent(value)
    }
}
