/*
 * Sends a chat message to a channel as the body of a flow and emits the result as an ApiResponse.
 * Invoke first rejects empty text, then builds a SendChatRequest and calls repository.api. Music
 * data is attached only when an access token is present.
 */
package ai.lordevia.blooming.data.repository

import api.model.MusicData
import kotlinx.coroutines.flow.FlowCollector
import app.request.SendChatRequest
import app.result.ApiResponse

// Flow body of ChatRepositoryImpl.sendChat; every failure ends up as an error response.
class SendChatContinuation(
    val text: String,
    val accessToken: String?,
    val repository: ChatRepositoryImpl,
    val channel: String,
    val isReply: Boolean?,
    val timestamp: Long?,
    val artistName: String?,
    val musicName: String?,
    val active: Boolean?,
    val playbackStatus: String?,
    val platform: String?,
) : suspend (FlowCollector<ApiResponse<Boolean>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ApiResponse<Boolean>>) {
        try {
            // Empty text becomes an exception, so the catch below emits it as an ErrorResponse
            // with "text is empty". Whitespace-only text still passes.
            if (text.isEmpty()){
                throw Exception("text is empty")
            }
            val response = repository.api.sendChat(channel, SendChatRequest(
                text = text,
                isReply = isReply,
                timeStamp = timestamp,
                musicData = when(accessToken) {
                    // Without an access token, the artist, title, active, status and platform
                    // arguments are ignored. With a token, a missing artist or title becomes "", a
                    // null active becomes false and a null status becomes "stop". Platform stays
                    // nullable.
                    null -> null
                    else -> MusicData(
                        currentMusicArtistName = artistName ?: "",
                        currentMusicTitle = musicName ?: "",
                        floatingBarActive = active ?: false,
                        accessToken = accessToken,
                        nowPlaybackStatus = playbackStatus ?: "stop",
                        musicPlatform = platform,
                    )
                }
            ))
            if (response.isSuccessful) {
                // A null body or data throws at !!, so the catch reports an error carrying that
                // exception's message.
                collector.emit(ApiResponse.SuccessResponse(response.body()!!.data!!.success))
            } else {
                // Only this branch carries the HTTP status code along with the raw error body
                // text.
                collector.emit(ApiResponse.ErrorResponse(message = response.errorBody()!!.string(), code = response.code()))
            }
        } catch (e: Exception) {
            collector.emit(ApiResponse.ErrorResponse(message = e.message ?: ""))
        }
    }
}
