/*
 * Reports a channel at a given timestamp and emits one ApiState; here success also depends on the
 * flag inside the response body.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.request.ReportHistoryRequest
import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun ChatRepositoryImpl.reportHistoryFlow(
    channel: String,
    timestamp: Long
): Flow<ApiState<Boolean>> = flow {
    try {
        val request = ReportHistoryRequest(channel, timestamp)
        val response = api.reportHistory(request)
        if (response.isSuccessful) {
            val apiResponse = response.body()?.data
            // A null body, null data or null flag all give Success(false), so only an explicit
            // true counts as success.
            emit(ApiState.Success(apiResponse?.success == true))
        } else {
            val error = response.errorBody()!!.string()
            emit(ApiState.Error(error, response.code()))
        }
    } catch (e: Exception) {
        emit(ApiState.Error(e.message ?: ""))
    }
}
