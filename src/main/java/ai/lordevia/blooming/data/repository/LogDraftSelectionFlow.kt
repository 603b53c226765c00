/*
 * Builds a cold flow that logs which action was taken on a draft text for a channel and emits one
 * ApiState: Success(true) on any successful reply, or an Error with the error body and HTTP code.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.request.LogDraftSelectionRequest
import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.DraftAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun ChatRepositoryImpl.logDraftSelectionFlow(
    draftText: String,
    action: DraftAction,
    channel: String
): Flow<ApiState<Boolean>> = flow {
    try {
        val request = LogDraftSelectionRequest(
            draftText,
            action.value
        )
        val response = api.logDraftSelection(channel, request)
        if (response.isSuccessful) {
            emit(ApiState.Success(true))
        } else {
            val error = response.errorBody()!!.string()
            emit(ApiState.Error(error, response.code()))
        }
    } catch (e: Exception) {
        // Exceptions thrown while building or sending the request are caught here, so collectors
        // receive an Error without a status code.
        emit(ApiState.Error(e.message ?: ""))
    }
}
