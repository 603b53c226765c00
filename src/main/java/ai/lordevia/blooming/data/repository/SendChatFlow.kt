/*
 * Sends a chat message to a channel and emits one ApiState. It can attach the current music
 * playback state to the message, and any exception is emitted as an Error instead of being thrown.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.model.MusicData
import ai.lordevia.blooming.data.retrofit.request.SendChatRequest
import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun ChatRepositoryImpl.sendChatFlow(
    text: String,
    accessToken: String?,
    channel: String,
    isReply: Boolean?,
    timestamp: Long?,
    artistName: String?,
    musicName: String?,
    active: Boolean?,
    playbackStatus: String?,
    platform: String?
): Flow<ApiState<Boolean>> = flow {
    try {
        // Empty text goes to the catch below, so collectors get Error("text is empty") and no
        // request is sent.
        if (text.isEmpty()) throw Exception("text is empty")
        // Music data is attached only when an access token is present. Missing fields get
        // defaults: for example, a null active becomes false and a null playbackStatus becomes
        // "stop", while platform is passed unchanged.
        val music = accessToken?.let {
            MusicData(
                it,
                artistName ?: "",
                musicName ?: "",
                active ?: false,
                playbackStatus ?: "stop",
                platform
            )
        }
        val request = SendChatRequest(
            text = text,
            isReply = isReply,
            utcTimeStamp = timestamp,
            music = music
        )
        val response = api.sendChat(channel, request)
        if (response.isSuccessful) {
            // A successful reply can still emit Success(false), because the value comes from the
            // body's data.success flag.
            emit(ApiState.Success(response.body()!!.data.success))
        } else {
            val error = response.errorBody()!!.string()
            emit(ApiState.Error(error, response.code()))
        }
    } catch (e: Exception) {
        emit(ApiState.Error(e.message ?: ""))
    }
}
