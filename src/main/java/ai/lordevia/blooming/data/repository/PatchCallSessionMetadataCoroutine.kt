/*
 * Checks that a metadata string is a JSON object, then sends it with the session id as a metadata
 * update and emits the outcome as an ApiResponse<Boolean>. If the check fails, an error is emitted
 * and the function returns before any network call.
 */
package ai.lordevia.blooming.data.repository

import kotlinx.coroutines.flow.FlowCollector
import app.request.CallSessionMetadataRequest
import app.result.ApiResponse
import com.google.gson.JsonParser

/**
 * Updates metadata for a call session.
 */
internal suspend fun patchCallSessionMetadataCoroutine(
    repository: ChatRepositoryImpl,
    metadata: String,
    sessionId: Long,
    collector: FlowCollector<ApiResponse<Boolean>>
) {
    try {
        val parsed = JsonParser().parse(metadata)
        // Only an object is accepted. Text such as "[1,2]" or "42" parses but is rejected here,
        // while malformed text throws and is reported by the catch.
        val jsonObject = if (parsed.isJsonObject) parsed else {
            collector.emit(
                ApiResponse.ErrorResponse(
                    "metadata is not a JSON object"
                )
            )
            return
        }

        // The parsed JsonElement is sent, not the raw string.
        val response = repository.api.updateCallSessionMetadata(
            CallSessionMetadataRequest(
                sessionId = sessionId,
                metadata = jsonObject
            )
        )
        if (response.isSuccessful) {
            collector.emit(ApiResponse.SuccessResponse(true))
        } else {
            collector.emit(
                ApiResponse.ErrorResponse(
                    message = response.errorBody()?.string().orEmpty(),
                    code = response.code()
                )
            )
        }
    } catch (e: Exception) {
        collector.emit(
            ApiResponse.ErrorResponse(
                message = e.message.orEmpty()
            )
        )
    }
}
