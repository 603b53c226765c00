/*
 * Sends an audio message, built from a URL, a duration and a waveform, as a fan-care item through
 * the repository's API, and emits one ApiResponse: the mapped event on success, otherwise the
 * error body or the exception message.
 */
package ai.lordevia.blooming.data.repository

import app.model.FanCareItem as ChatEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.mapper.ModelMappers
import api.model.Audio
import api.model.FanCareItem
import app.result.ApiResponse

fun sendGroupAudioMessageFlow(repository: ChatRepositoryImpl, audioUrl: String, duration: Double?, waveform: List<Float>): Flow<ApiResponse<ChatEvent>> = flow {
    try {
        val response = repository.api.sendFanCare(FanCareItem(images = null, text = null, video = null, audio = Audio(audioUrl, duration, waveform)))
        if (response.isSuccessful) {
            // A missing body or missing data throws here, and the catch below turns that into an
            // ErrorResponse.
            val data = response.body()!!.data
            emit(ApiResponse.SuccessResponse(data = ModelMappers.toEvent(data!!)))
        } else {
            emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
        }
    } catch (e: Exception) {
        emit(ApiResponse.ErrorResponse(e.message ?: ""))
    }
}
