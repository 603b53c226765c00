/*
 * Discards every value, so collecting with it only runs the flow.
 */
package com.zalvatec.bloomingtalk.home.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal object NoopBooleanCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
    }
}
