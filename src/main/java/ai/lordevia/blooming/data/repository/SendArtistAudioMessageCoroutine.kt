/*
 * Wraps an audio URL, an optional duration and a waveform into a fan-care item that carries only
 * audio. It sends the item as a DM on the channel and emits the mapped chat event as an
 * ApiResponse.
 */
package ai.lordevia.blooming.data.repository

import kotlinx.coroutines.flow.FlowCollector
import api.model.Audio
import api.model.FanCareItem
import app.model.FanCareItem as ChatEvent
import app.result.ApiResponse
import app.mapper.ModelMappers

/**
 * Sends an artist audio message as a fan-care DM and emits the resulting event.
 */
internal suspend fun sendArtistAudioMessageCoroutine(
    repository: ChatRepositoryImpl,
    audioUrl: String,
    duration: Double?,
    waveform: List<Float>,
    channel: String,
    collector: FlowCollector<ApiResponse<ChatEvent?>>
) {
    try {
        val audio = Audio(audioUrl, duration, waveform)
        val response = repository.api.sendFanCareDM(
            channel,
            FanCareItem(images = null, text = null, video = null, audio = audio),
        )
        if (response.isSuccessful) {
            // The returned item is converted with ModelMappers.toEvent. If the response has no
            // item, SuccessResponse(null) is emitted, so the collector must handle a null event.
            val fanCareEvent = response.body()!!.data!!.fancareItem?.let { ModelMappers.toEvent(it) }
            collector.emit(ApiResponse.SuccessResponse(fanCareEvent))
        } else {
            // No status code is passed here, so only the error body text reaches the collector.
            collector.emit(
                ApiResponse.ErrorResponse(
                    message = response.errorBody()!!.string()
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
