/*
 * Sends a text-only fan care direct message to a channel. It emits the fan care item from the
 * reply, which may be null. Empty text and thrown exceptions become error responses.
 */
package ai.lordevia.blooming.data.repository

import api.model.FanCareItem as FanCareDto
import kotlinx.coroutines.flow.FlowCollector
import app.mapper.toEvent
import app.model.FanCareItem
import app.result.ApiResponse

// Flow body of ChatRepositoryImpl.sendFanCareDM; every failure ends up as an error response.
class SendFanCareDmContinuation(
    val text: String,
    val repository: ChatRepositoryImpl,
    val channel: String,
    val originTimeStamp: Long?,
    val fanCareReplyId: Long?,
) : suspend (FlowCollector<ApiResponse<FanCareItem?>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ApiResponse<FanCareItem?>>) {
        try {
            if (text.isEmpty()){
                throw Exception("text is empty")
            }
            // Images and video are always null here. The text is sent untrimmed, unlike in
            // SendFanCareContinuation, and the reply target ids pass through as given, possibly
            // null.
            val response = repository.api.sendFanCareDM(channel, FanCareDto(
                images = null,
                text = text,
                video = null,
                originTimeStamp = originTimeStamp,
                fanCareReplyId = fanCareReplyId
            ))
            if (response.isSuccessful) {
                // Only body and data are forced non-null. A missing fancareItem yields a
                // SuccessResponse holding null rather than an error.
                collector.emit(ApiResponse.SuccessResponse(response.body()!!.data!!.fancareItem?.toEvent()))
            } else {
                collector.emit(ApiResponse.ErrorResponse(message = response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            collector.emit(ApiResponse.ErrorResponse(message = e.message ?: ""))
        }
    }
}
