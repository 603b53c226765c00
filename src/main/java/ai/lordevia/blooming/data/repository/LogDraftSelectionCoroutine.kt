/*
 * Posts a draft selection for a channel through the repository's api and emits the outcome to the
 * collector as an ApiResponse<Boolean>. A successful status emits SuccessResponse(true) without
 * reading the body. Any other status emits the error body text and status code.
 */
package ai.lordevia.blooming.data.repository

import kotlinx.coroutines.flow.FlowCollector
import app.model.ActionType
import app.request.LogDraftSelectionRequest
import app.result.ApiResponse

/**
 * Logs a draft selection and emits the result.
 */
internal suspend fun logDraftSelectionCoroutine(
    repository: ChatRepositoryImpl,
    draftText: String?,
    action: ActionType,
    channel: String,
    collector: FlowCollector<ApiResponse<Boolean>>
) {
    try {
        val response = repository.api.logDraftSelection(
            channel,
            LogDraftSelectionRequest(
                draftText = draftText,
                action = action.value
            )
        )

        if (response.isSuccessful) {
            collector.emit(ApiResponse.SuccessResponse(true))
        } else {
            collector.emit(
                ApiResponse.ErrorResponse(
                    message = response.errorBody()!!.string(),
                    code = response.code()
                )
            )
        }
    } catch (e: Exception) {
        // A thrown exception ends up here. A null message becomes an empty string, so the
        // ErrorResponse never gets a null message.
        collector.emit(ApiResponse.ErrorResponse(
            message = e.message.orEmpty()
        ))
    }
}
