package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.ChatAPI
import api.ChatApi
import app.mapper.toModel
import app.mapper.toPost
import app.model.ChannelStatusModel
import app.model.ChatHeartModel
import app.model.ChatItemModel
import app.result.ApiResponse
import app.util.toZoneSeoulDate
import chat2.GetChatResponseModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Each method returns a cold flow that makes one request per collection and emits exactly one
 * ApiResponse, either success or error.
 */
class ChatRepositoryImpl @Inject constructor(
    val api: ChatAPI
) : ChatApi {

    /**
     * flowOn(Dispatchers.IO) runs the request and body reading on the IO dispatcher, while the
     * collector keeps its own context.
     */
    override suspend fun getChannelStatus(channel: String): Flow<ApiResponse<ChannelStatusModel>> =
        flow {
            try {
                val response = api.getChannelStatus(channel)
                if (response.isSuccessful) {
                    emit(
                        ApiResponse.SuccessResponse(
                            data = response.body()!!.data.toDomain()
                        )
                    )
                } else {
                    emit(
                        ApiResponse.ErrorResponse(
                            message = response.errorBody()!!.string(),
                            code = response.code()
                        )
                    )
                }
            } catch (e: Exception) {
                // Any exception thrown inside the try lands here, including a null-pointer
                // exception from the !! on a missing body or error body. It becomes an error with
                // no status code, and its text is empty when the exception has no message.
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    override suspend fun getChat(channel: String): Flow<ApiResponse<GetChatResponseModel>> =
        flow {
            try {
                val response = api.getChat(channel)
                if (response.isSuccessful) {
                    emit(
                        ApiResponse.SuccessResponse(data = response.body()!!.data.toModel())
                    )
                } else {
                    // This error carries only the error body text and no HTTP status code.
                    emit(
                        ApiResponse.ErrorResponse(
                            message = response.errorBody()!!.string()
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    override suspend fun getChatHeart(relationId: Long): Flow<ApiResponse<ChatHeartModel>> =
        flow {
            try {
                val response = api.getChatHeart(relationId)
                if (response.isSuccessful) {
                    // The user name stays null when the response has no user.
                    val host = response.body()!!.data
                    emit(
                        ApiResponse.SuccessResponse(
                            ChatHeartModel(
                                id = host.id,
                                point = host.point,
                                level = host.level,
                                min = host.min,
                                max = host.max,
                                userName = host.user?.name,
                                logs = host.logs.map {
                                    // Each log timestamp is converted with toZoneSeoulDate.
                                    ChatHeartModel.HeartLogModel(
                                        point = it.point,
                                        timestamp = it.timestamp.toZoneSeoulDate(),
                                        type = it.type,
                                    )
                                }
                            )
                        )
                    )
                } else {
                    emit(ApiResponse.ErrorResponse(response.errorBody()!!.string(), code = response.code()))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    override suspend fun getChatHistory(channel: String, lastId: Long): Flow<ApiResponse<List<ChatItemModel>>> = flow {
        try {
            val response = api.getChatHistory(channel, lastId)
            if (response.isSuccessful) {
                // An empty history list still counts as a success and yields an empty list.
                emit(ApiResponse.SuccessResponse(data = response.body()!!.data.history.map { it.toPost() }))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

}
