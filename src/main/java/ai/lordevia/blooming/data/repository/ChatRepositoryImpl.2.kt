package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.ChatAPI
import api.ChatApi
import dto.FanCareItemDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.mapper.toEvent
import app.model.FanCareItem
import app.model.SecretChatroom
import app.request.SendCompanionChatRequest
import app.result.ApiResponse

class ChatRepositoryImpl(
    val api: ChatAPI
) : ChatApi {

    /**
     * The request runs on Dispatchers.IO via flowOn, and any exception is emitted as an
     * ErrorResponse, so the flow does not throw.
     */
    override suspend fun sendCompanionChatImage(image: List<String>): Flow<ApiResponse<Unit>> = flow {
        try {
            val response = api.sendCompanionChatMessage(SendCompanionChatRequest(images = image))
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(Unit))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (ex: Exception) {
            // An exception without a message yields an empty error string.
            emit(ApiResponse.ErrorResponse(ex.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun sendChatMessage(
        chatId: String,
        filePath: String,
        millisecondsVideoDuration: Long
    ): Flow<ApiResponse<Unit>> {
        // Duration as mm:ss, or hh:mm:ss once it reaches an hour
        val total = millisecondsVideoDuration / 1000
        val sec = total % 60
        // Taken modulo 60 so minutes already counted in hour are not shown again.
        val min = (total / 60) % 60
        val hour = total / 3600
        // For example, 3725000 ms gives 3725 s, so hour 1, min 2, sec 5 and "01:02:05"; 65000 ms
        // gives "01:05". Leftover milliseconds are dropped, so 1999 ms shows as "00:01".
        val timeString = if (hour == 0L) String.format("%02d:%02d", min, sec) else String.format("%02d:%02d:%02d", hour, min, sec)
        return sendCompanionChatVideo(chatId, filePath, timeString)
    }

    override suspend fun checkChatText(
        text: String,
        channel: String,
        language: String
    ): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.checkChatText(text, channel, language)
            if (response.isSuccessful) {
                // A successful response with no body or data reports false rather than an error.
                val success = response.body()?.data?.success ?: false
                emit(ApiResponse.SuccessResponse(success))
            } else {
                emit(
                    ApiResponse.ErrorResponse(
                        response.errorBody()!!.string(),
                        response.code()
                    )
                )
            }
        } catch (ex: Exception) {
            emit(ApiResponse.ErrorResponse(ex.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun createOrGetSecretChatroom(
        chatroomId: Long
    ): Flow<ApiResponse<SecretChatroom>> = flow {
        try {
            val response = api.createOrGetSecretChatroom(chatroomId)
            if (response.isSuccessful) {
                val chatroom = response.body()!!.data.chatroom
                emit(ApiResponse.SuccessResponse(chatroom))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string(), response.code()))
            }
        } catch (ex: Exception) {
            emit(ApiResponse.ErrorResponse(ex.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun sendChatImage(
        channel: String,
        image: List<String>
    ): Flow<ApiResponse<FanCareItem?>> = flow {
        try {
            val response = api.sendFanCareDM(
                channel,
                FanCareItemDto(images = image, text = null, video = null, thumbnail = null)
            )
            if (response.isSuccessful) {
                // A missing fancareItem is still a success, carrying null.
                val fancare = response.body()!!.data.fancareItem?.toEvent()
                emit(ApiResponse.SuccessResponse(fancare))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (ex: Exception) {
            emit(ApiResponse.ErrorResponse(ex.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

}
