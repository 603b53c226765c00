/*
 * Relays each string from an upstream flow into a liveData builder's scope, making it the
 * LiveData's value.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.FlowCollector

class SubscribeForwardCollector(private val scope: LiveDataScope<String>) :
    FlowCollector<String> {

    override suspend fun emit(value: String) {
        scope.emit(value)
    }
}
