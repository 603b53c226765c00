/*
 * Posts a fan care item with text, optional images and an optional video. It emits the item
 * returned by the server, mapped through toEvent, as the flow result. Empty text and thrown
 * exceptions become error responses.
 */
package ai.lordevia.blooming.data.repository

import api.model.FanCareItem as FanCareDto
import api.model.Video
import kotlinx.coroutines.flow.FlowCollector
import app.mapper.toEvent
import app.model.FanCareItem
import app.model.VideoModel
import app.result.ApiResponse

// Flow body of ChatRepositoryImpl.sendFanCare; every failure ends up as an error response.
class SendFanCareContinuation(
    val text: String,
    val repository: ChatRepositoryImpl,
    val image: List<String>,
    val video: VideoModel?,
) : suspend (FlowCollector<ApiResponse<FanCareItem>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ApiResponse<FanCareItem>>) {
        try {
            // Emptiness is checked on the raw text, so text of only spaces passes here and is then
            // sent trimmed to "".
            if (text.isEmpty()){
                throw Exception("text is empty")
            }
            // An empty image list is sent as null. The video model is copied field by field into
            // the API Video type.
            val response = repository.api.sendFanCare(FanCareDto(
                images = image.takeIf { it.isNotEmpty() },
                text = text.trim(),
                video = video?.let { Video(url = it.url,thumbnail = it.thumbnail, duration = it.duration) },
            ))
            if (response.isSuccessful) {
                // A null body or data throws at !! and is reported through the catch with that
                // exception's message.
                collector.emit(ApiResponse.SuccessResponse(response.body()!!.data!!.toEvent()))
            } else {
                collector.emit(ApiResponse.ErrorResponse(message = response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            collector.emit(ApiResponse.ErrorResponse(message = e.message ?: ""))
        }
    }
}
