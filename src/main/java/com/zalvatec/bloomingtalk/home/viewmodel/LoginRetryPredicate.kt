package com.zalvatec.bloomingtalk.home.viewmodel

import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.delay

// Retries up to three times, waiting one second longer before each attempt
internal suspend fun FlowCollector<ApiResponse<Pair<String, String>>>.shouldRetry(cause: Throwable, attempt: Long): Boolean {
    // cause is ignored, so every failure is retried.
    return if (attempt < 3) {
        // Waits 1000, 2000, then 3000 ms for attempts 0 to 2, 6 s in all.
        delay(1000 * (attempt + 1))
        true
    } else false
}
