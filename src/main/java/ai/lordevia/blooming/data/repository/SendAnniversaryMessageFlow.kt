/*
 * Asks the API to send an anniversary message for a channel and emits one ApiState built from the
 * reply.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.model.SendAnniversaryMessageReq
import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun ChatRepositoryImpl.sendAnniversaryMessageFlow(
    channel: String
): Flow<ApiState<Boolean>> = flow {
    try {
        val req = SendAnniversaryMessageReq(channel)
        val response = api.sendAnniversaryMessage(req)
        if (response.isSuccessful) {
            // Success carries the body's flag, which falls back to false when the body, data or
            // flag is null.
            emit(ApiState.Success(response.body()?.data?.success ?: false))
        } else {
            // If there is no error body, orEmpty keeps this line from throwing.
            val error = response.errorBody()?.string().orEmpty()
            emit(ApiState.Error(error, response.code()))
        }
    } catch (e: Exception) {
        emit(ApiState.Error(e.message ?: ""))
    }
}
