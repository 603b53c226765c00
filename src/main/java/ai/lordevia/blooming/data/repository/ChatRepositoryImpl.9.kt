package ai.lordevia.blooming.data.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import ai.lordevia.blooming.data.retrofit.ChatAPI
import api.ChatApi
import app.model.FanCareItem
import app.model.MediaLibraryPageModel
import app.model.MediaType
import app.result.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Adapts the Retrofit ChatAPI to the ChatApi interface. Each call returns a cold flow that emits
 * one ApiResponse and runs its request on Dispatchers.IO.
 */
class ChatRepositoryImpl(val api: ChatAPI) : ChatApi {

    override suspend fun getMediaLibrary(
        channelName: String,
        types: List<MediaType>,
        size: Int,
        lastId: Long?,
        lastSentAt: String?,
        checkTotalSize: Boolean
    ): Flow<ApiResponse<MediaLibraryPageModel>> = flow {
        try {
            // Types are joined by their value with commas, so types with values "a" and "b" are
            // sent as "a,b"; an empty list sends an empty string.
            val response = api.getHistoryContents(
                channelName,
                types.joinToString(",") { it.value },
                size,
                lastId,
                // A blank cursor is sent as no cursor
                if (lastSentAt.isNullOrBlank()) null else lastSentAt,
                checkTotalSize
            )
            if (response.isSuccessful) {
                val historyContents = response.body()?.data
                // A reply with no data or no contents gives an empty page rather than an error.
                val items = (historyContents?.contents ?: emptyList()).map { convertMediaItemAccess(it) }
                // totalCount is passed through as it comes and may be null.
                emit(ApiResponse.SuccessResponse(MediaLibraryPageModel(items, historyContents?.totalCount)))
            } else {
                val err = response.errorBody()?.string() ?: ""
                emit(ApiResponse.ErrorResponse(err, response.code()))
            }
        } catch (e: Exception) {
            // Any exception thrown above, network failures included, becomes an ErrorResponse with
            // no status code; a null message becomes "".
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun muteChannel(channel: String, timeStamp: Long): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.muteChannel(channel, timeStamp)
            if (response.isSuccessful) {
                // A success status with no body or data is reported as false, not as an error.
                emit(ApiResponse.SuccessResponse(response.body()?.data?.success ?: false))
            } else {
                // If the error body is missing, the resulting exception is caught below, and the
                // ErrorResponse then carries the exception message instead of the status code.
                val err = response.errorBody()!!.string()
                emit(ApiResponse.ErrorResponse(err, response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun muteChannelByFan(channel: String): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.muteChannelByFan(channel)
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(response.body()?.data?.success ?: false))
            } else {
                val err = response.errorBody()!!.string()
                emit(ApiResponse.ErrorResponse(err, response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)


    override suspend fun getChatMessageRange(
        channelId: String,
        chatId: String,
        startId: Long?,
        endId: Long?
    ): Flow<ApiResponse<FanCareItem>> = flow {
        try {
            val response = api.getChatMessageRange(channelId, chatId, startId, endId)
            if (response.isSuccessful) {
                val data = response.body()?.data?.toFanCareItem()
                // A successful reply that yields no FanCareItem is reported as an error with an
                // empty message.
                if (data != null) {
                    emit(ApiResponse.SuccessResponse(data))
                } else {
                    emit(ApiResponse.ErrorResponse(""))
                }
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "", response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Pages hold 10 items, with placeholders enabled. The factory builds a new
     * ChatPagingSourceImpl each time Pager asks, because a PagingSource can't be reused once it is
     * invalidated.
     */
    override suspend fun getChatPagingData(): Flow<PagingData<FanCareItem>> {
        return Pager(
            config = PagingConfig(pageSize = 10, enablePlaceholders = true),
            pagingSourceFactory = { ChatPagingSourceImpl(api) }
        ).flow
    }

    override suspend fun updateChatProfile(
        channelId: String,
        title: String,
        profileUrl: String,
        point:Float?,
        comment:String,
        status:String,
        description:String,
        isVisible:Boolean?,
        mbti:String,
        gender:String,
        birthYear:Long?,
        temporary:Boolean?
    ): Flow<ApiResponse<Boolean>> = flow {
        try {
            // Only these fields are sent. comment goes out as greeting and channelId as roomId.
            val response = api.updateChatProfile(
                roomId = channelId,
                title = title,
                greeting = comment,
                status = status,
                description = description,
                isVisible = isVisible,
                mbti = mbti,
                gender = gender,
                birthYear = birthYear,
                temporary = temporary
            )
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(response.body()?.data?.success ?: false))
            } else {
                // This error carries the error body only, without the HTTP status code.
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: ""))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun pinChatMessage(
        channelId: String,
        messageId: Long
    ): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.reportHistory(channelId, messageId)
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(response.body()?.data?.success ?: false))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: ""))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun sendArtistHeartBeat(channel: String): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.artistHeartBeat(channel)
            if (response.isSuccessful) {
                // A missing body or error body throws here, and the catch below reports it as an
                // ErrorResponse.
                emit(ApiResponse.SuccessResponse(response.body()!!.data.success))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun sendChatMedia(
        channelId: String,
        mediaUrl: String,
        duration: Double?,
        waveForm: List<Float>
    ): Flow<ApiResponse<FanCareItem>> = flow {
        try {
            val response = api.sendAudioMessage(
                mediaUrl = mediaUrl,
                channel =channelId,
                duration = duration,
                waveForm = waveForm
            )
            if (response.isSuccessful) {
                val data = response.body()?.data?.toFanCareItem()
                if (data != null) {
                    emit(ApiResponse.SuccessResponse(data =data ))
                } else {
                    emit(ApiResponse.ErrorResponse(""))
                }
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: ""))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)


}
