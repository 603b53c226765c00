/*
 * A retry predicate that allows three retries with a growing delay and stops on the fourth
 * failure.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class LoginTencentRetryPredicate {

    suspend operator fun invoke(
        collector: FlowCollector<ApiState<Pair<String, String>>>,
        cause: Throwable,
        attempt: Long
    ): Boolean {
        // Attempts 0, 1 and 2 wait 1, 2 and 3 seconds before retrying. The cause is not inspected.
        return if (attempt < 3) {
            delay((attempt + 1) * 1000)
            true
        } else {
            false
        }
    }
}
