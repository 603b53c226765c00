/*
 * Sends a chat in two steps. The flow from ChatApi.checkChatText is flattened with flatMapMerge
 * into either an error flow or the updateChatProfile flow, so callers collect a single
 * Flow<ApiResponse<Boolean>>.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow

/**
 * Every check emission that is not a SuccessResponse, of any ApiResponse type, becomes an
 * ErrorResponse. It carries the emission's message, or an empty string, and its code, or 500 when
 * the code is null. The repository here is public, unlike in the other use cases.
 */
class SendChatUseCase(val repository: ChatApi) {
    // The text is checked first; the chat is only sent when the check succeeded.
    suspend operator fun invoke(channel: String, text: String, language: String?, probability: Float?, accessToken: String?, artistName: String?, musicName: String?, active: Boolean?, playbackStatus: String?, platform: String?, timestamp: Long?, isReply: Boolean?): Flow<ApiResponse<Boolean>> =
        repository.checkChatText(text, channel, language).flatMapMerge { res ->
            if (res !is ApiResponse.SuccessResponse) flow { emit(ApiResponse.ErrorResponse(res.message ?: "", res.code ?: 500)) }
            else repository.updateChatProfile(
                channel,
                text,
                language,
                probability,
                accessToken,
                artistName,
                musicName,
                active,
                playbackStatus,
                platform,
                timestamp,
                isReply
            )
        }
}
