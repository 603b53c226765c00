/*
 * Reports a channel's chat history up to a given timestamp and emits the result to the collector
 * as an ApiResponse<Boolean>.
 */
package ai.lordevia.blooming.data.repository

import kotlinx.coroutines.flow.FlowCollector
import app.request.ReportHistoryRequest
import app.result.ApiResponse

/**
 * Coroutine to handle reporting chat history.
 */
internal suspend fun reportHistoryCoroutine(
    repository: ChatRepositoryImpl,
    channel: String,
    timestamp: Long,
    collector: FlowCollector<ApiResponse<Boolean>>
) {
    try {
        val response = repository.api.reportHistory(
            ReportHistoryRequest(
                channelName = channel,
                timestamp = timestamp
            )
        )

        if (response.isSuccessful) {
            // A successful status is not enough here. The emitted value is the body's data.success
            // flag, and a missing body, data or flag counts as false, still wrapped in
            // SuccessResponse.
            val success = response.body()?.data?.success ?: false
            collector.emit(ApiResponse.SuccessResponse(success))
        } else {
            collector.emit(
                ApiResponse.ErrorResponse(
                    message = response.errorBody()!!.string(),
                    code = response.code()
                )
            )
        }
    } catch (e: Exception) {
        // Exceptions become an ErrorResponse without a status code.
        collector.emit(
            ApiResponse.ErrorResponse(
                message = e.message.orEmpty()
            )
        )
    }
}
