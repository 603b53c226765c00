/*
 * Forwards each login result code to the LiveData scope. A non-zero code is first reported to
 * Sentry with its message, so 0 is treated as success.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import androidx.lifecycle.LiveDataScope
import io.sentry.Sentry
import kotlinx.coroutines.flow.FlowCollector

class LoginTencentResultCollector(
    private val liveData: LiveDataScope<Int>
) : FlowCollector<Pair<Int, String>> {

    override suspend fun emit(result: Pair<Int, String>) {
        if (result.first != 0) {
            Sentry.captureMessage("loginTencentUseCase error: ${result.second}")
        }
        liveData.emit(result.first)
    }
}
