package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.ChatAPI

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import api.ChatApi
import api.model.FanCareItem as ApiFanCareItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.mapper.ModelMappers
import app.model.FanCareItem
import app.model.FanCareReplyItem
import app.model.MusicSearchItemModel
import app.request.EmojiRequest
import app.result.ApiResponse

// Wraps the chat API calls in flows that run on the IO dispatcher.
class ChatRepositoryImpl(
    private val api: ChatAPI,
) : ChatApi {
    override suspend fun resetSecretMemory(chatroomId: Long): Flow<ApiResponse<Boolean>> =
        flow {
            try {
                val response = getApi().resetSecretMemory(chatroomId)
                if (response.isSuccessful) {
                    val body = response.body()
                    emit(ApiResponse.SuccessResponse(body!!.data.success))
                } else {
                    val errorBody = response.errorBody()
                    // The error body can be read only once, so its text is kept in a local.
                    val error = errorBody!!.string()
                    val code = response.code()
                    // Only this call passes the HTTP status code with the error. The others send
                    // just the error text.
                    emit(ApiResponse.ErrorResponse(error, code))
                }
            } catch (e: Exception) {
                // Any exception ends up here as an error result, including one thrown by a `!!` on
                // a missing body. A null message becomes "".
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    override suspend fun sendFanCareDmMusic(
        channel: String,
        music: MusicSearchItemModel,
        storefront: String
    ): Flow<ApiResponse<FanCareItem?>> = flow {
        try {
            val MusicCard = music.toChatEntityAccess(storefront)
            // The DM carries only the music card, so every other content field is null.
            val request = ApiFanCareItem(
                displayType = null,
                chatStatus = null,
                text = null,
                discordAttachment = null,
                MusicCard = MusicCard
            )
            val response = getApi().sendFanCareDM(channel, request)
            if (response.isSuccessful) {
                val body = response.body()
                // A successful response with no fancare item emits a success holding null, not an
                // error.
                val item = body!!.data.fancareItem?.let { ModelMappers.toEvent(it) }
                emit(ApiResponse.SuccessResponse(item))
            } else {
                val error = response.errorBody()!!.string()
                emit(ApiResponse.ErrorResponse(error))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun sendReminderGreeting(channel: String): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = getApi().sendReminderGreeting(channel)
            if (response.isSuccessful) {
                val body = response.body()
                emit(ApiResponse.SuccessResponse(body!!.data.success))
            } else {
                val error = response.errorBody()!!.string()
                emit(ApiResponse.ErrorResponse(error))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun sendEmoji(
        channel: String,
        timestamp: Long,
        emoji: String,
    ): Flow<ApiResponse<Boolean>> = flow {
        try {
            val emojiRequest = EmojiRequest(emoji)
            val response = getApi().sendEmoji(channel, timestamp, emojiRequest)
            if (response.isSuccessful) {
                val body = response.body()
                emit(ApiResponse.SuccessResponse(body!!.data.success))
            } else {
                val error = response.errorBody()!!.string()
                emit(ApiResponse.ErrorResponse(error))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun getChatPagingDataSecond(
        chatroomId: Long,
    ): Flow<PagingData<FanCareReplyItem>> {
        // Pager calls the factory for every refresh, and each call must return a fresh paging
        // source, so the factory creates one per call instead of reusing a shared one. Pages hold
        // 10 items, and unloaded rows may show as null placeholders.
        return Pager(
            config = PagingConfig(
                pageSize = 10,
                enablePlaceholders = true
            ),
            pagingSourceFactory = { newSessionPagingSource(chatroomId) }
        ).flow
    }
}
