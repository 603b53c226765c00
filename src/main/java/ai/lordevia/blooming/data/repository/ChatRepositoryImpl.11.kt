package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.ChatAPI
import api.ChatApi
import api.model.FanCareItem as ApiFanCareItem
import api.model.Video
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.mapper.toEvent
import app.model.FanCareItem
import app.request.UpdateChannelRequest
import app.result.ApiResponse

// Wraps ChatAPI calls; each method returns a flow that runs on the IO dispatcher
// and reports failures as ApiResponse.ErrorResponse instead of throwing.
class ChatRepositoryImpl(val api: ChatAPI) : ChatApi {

    override suspend fun unmuteChannelByFan(channel: String): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.unmuteChannelByFan(channel)
            if (response.isSuccessful) {
                // A missing body or data reads as false instead of failing. This is also the only
                // method whose error carries the HTTP status code.
                emit(ApiResponse.SuccessResponse(response.body()?.data?.success ?: false))
            } else {
                // If errorBody() is null, the assertion throws inside the try and the catch below
                // reports it instead.
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string(), response.code()))
            }
        } catch (e: Exception) {
            // Catches network failures and the null assertions above alike. An exception without a
            // message gives an empty error text.
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun updateViewTime(
        channel: String,
        isCompanion: Boolean,
    ): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.updateViewTime(channel, isCompanion)
            if (response.isSuccessful) {
                // An empty success body makes the !! throw, so the caller sees ErrorResponse, not
                // SuccessResponse(false).
                emit(ApiResponse.SuccessResponse(response.body()!!.data.success))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun uploadChatFile(
        channel: String,
        file: File,
        fileName: String,
    ): Flow<ApiResponse<String>> = flow {
        try {
            val response = api.uploadChatFile(channel, file, fileName)
            if (response.isSuccessful) {
                // data is passed through unchanged as the String result.
                emit(ApiResponse.SuccessResponse(response.body()!!.data))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun getChatFileUrl(
        eventId: Long,
        channel: String,
        fileType: String,
    ): Flow<ApiResponse<String>> = flow {
        try {
            val response = api.getChatFileUrl(eventId, channel, fileType)
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(response.body()!!.data))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun getChatThumbnail(
        eventId: Long,
        channel: String,
        fileType: String,
    ): Flow<ApiResponse<String>> = flow {
        try {
            val response = api.getChatThumbnail(eventId, channel, fileType)
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(response.body()!!.data))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun updateChannelInfo(
        channel: String,
        agentOn: Boolean,
    ): Flow<ApiResponse<Boolean>> = flow {
        try {
            // agentOn is wrapped in UpdateChannelRequest to form the request body.
            val response = api.updateChannelInfo(
                channel,
                UpdateChannelRequest(agentOn)
            )
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(response.body()!!.data.success))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun sendChatVideo(
        channel: String,
        url: String,
        thumbnail: String,
        duration: String,
    ): Flow<ApiResponse<FanCareItem?>> = flow {
        try {
            // The video goes out as a fan-care DM with only the Video slot filled; the other ten
            // constructor arguments stay null.
            val response = api.sendFanCareDM(
                channel,
                ApiFanCareItem(
                    null, null, null, null, null,
                    Video(url, thumbnail, duration),
                    null, null, null, null, null,
                )
            )
            if (response.isSuccessful) {
                // A successful reply without fancareItem still emits SuccessResponse, carrying
                // null rather than an error.
                emit(ApiResponse.SuccessResponse(response.body()!!
                    .data.fancareItem?.let {
                        toEvent(
                            it
                        )
                    }))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

}
