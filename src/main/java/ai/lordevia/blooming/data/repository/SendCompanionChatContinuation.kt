/*
 * Sends a companion chat message as a flow body. It emits Unit on a successful HTTP reply and the
 * error body text otherwise. Empty text and thrown exceptions become error responses.
 */
package ai.lordevia.blooming.data.repository

import kotlinx.coroutines.flow.FlowCollector
import app.request.SendCompanionChatRequest
import app.result.ApiResponse

// Flow body of ChatRepositoryImpl.sendCompanionChatMessage; every failure ends up as an error response.
class SendCompanionChatContinuation(
    val text: String,
    val repository: ChatRepositoryImpl
) : suspend (FlowCollector<ApiResponse<Unit>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ApiResponse<Unit>>) {
        try {
            if (text.isEmpty()){
                throw Exception("text is empty")
            }
            val response = repository.api.sendCompanionChatMessage(SendCompanionChatRequest(text))
            // The response body is never read, so success depends only on the HTTP status.
            if (response.isSuccessful) {
                collector.emit(ApiResponse.SuccessResponse(Unit))
            } else {
                // Unlike the channel chat error, this one carries no status code.
                collector.emit(ApiResponse.ErrorResponse(message = response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            collector.emit(ApiResponse.ErrorResponse(message = e.message ?: ""))
        }
    }
}
