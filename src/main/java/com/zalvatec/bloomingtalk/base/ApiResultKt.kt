package com.zalvatec.bloomingtalk.base

import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

// Returns the first non-empty response, or an error response if the flow emitted none.
suspend fun <T> Flow<ApiResponse<T>>.awaitResult(): ApiResponse<T> {
    // The whole flow is collected; only the first non-empty value is kept.
    var output: ApiResponse<T>? = null
    this.collect { value: ApiResponse<T> ->
        if (value is ApiResponse.EmptyResponse) return@collect
        if (output == null) output = value
    }
    return output ?: ApiResponse.ErrorResponse("")
}

/**
 * Errors, empty responses and a false or null payload all give false.
 */
fun ApiResponse<Boolean>.isTrueResult(): Boolean =
    this is ApiResponse.SuccessResponse && this.data == true
