/*
 * Discards every Boolean it receives, so collecting with it only drains the flow.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import kotlinx.coroutines.flow.FlowCollector

object NotiCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
    }
}
