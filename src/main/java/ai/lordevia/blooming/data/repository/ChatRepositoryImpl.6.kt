package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.ChatAPI
import api.ChatApi
import app.mapper.toUser
import app.model.ChatroomPair
import model.CompanionHistoryItem
import app.model.FreeTrialInfo
import app.result.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ChatRepositoryImpl(val api: ChatAPI) : ChatApi {

    override suspend fun getChatroomsByArtist(
        artistId: Long
    ): Flow<ApiResponse<ChatroomPair>> = flow {
        try {
            val response = api.getChatroomsByArtist(artistId)
            if (response.isSuccessful) {
                // A null body makes `!!` throw, and the catch below turns that into an
                // ErrorResponse instead of a crash.
                val data = response.body()!!.data.toDomain()
                emit(ApiResponse.SuccessResponse(data = data))
            } else {
                emit(
                    ApiResponse.ErrorResponse(
                        message = response.errorBody()!!.string(),
                        code = response.code()
                    )
                )
            }
        } catch (e: Exception) {
            // An exception with no message yields an empty message and no HTTP code.
            emit(ApiResponse.ErrorResponse(message = e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun getCompanionChatRoom(): Flow<ApiResponse<Triple<String, List<CompanionHistoryItem>, Int>>> = flow {
        try {
            val response = api.getCompanionChatRoom()
            if (response.isSuccessful) {
                // The null-safe chain turns a missing payload into the "No data available" error
                // instead of an exception.
                val data = response.body()?.data?.chatRoomData
                if (data != null) {
                    val channel = data.channel
                    // A null history becomes an empty list, so a success always carries a list.
                    val history = (data.history ?: emptyList()).map { it.toUser() }
                    // A missing unread count is reported as 0.
                    val unreadCount = data.unreadMemoryCount ?: 0
                    emit(ApiResponse.SuccessResponse(data = Triple(channel, history, unreadCount)))
                } else {
                    emit(ApiResponse.ErrorResponse(message = "No data available"))
                }
            } else {
                // This error carries no HTTP code, unlike the other requests here.
                emit(
                    ApiResponse.ErrorResponse(
                        message = response.errorBody()!!.string()
                    )
                )
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(message = e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun getDrafts(channel: String): Flow<ApiResponse<List<String>>> = flow {
        try {
            val response = api.getDrafts(channel)
            if (response.isSuccessful) {
                // This emits the drafts list exactly as the body holds it, with no mapping step.
                val data = response.body()!!.data.drafts
                emit(ApiResponse.SuccessResponse(data = data))
            } else {
                emit(
                    ApiResponse.ErrorResponse(
                        message = response.errorBody()!!.string(),
                        code = response.code()
                    )
                )
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(message = e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun getFreeTrialInfo(): Flow<ApiResponse<FreeTrialInfo>> = flow {
        try {
            val response = api.getFreeTrialInfo()
            if (response.isSuccessful) {
                val data = response.body()!!.data.toFreeTrialInfo()
                emit(ApiResponse.SuccessResponse(data = data))
            } else {
                emit(
                    ApiResponse.ErrorResponse(
                        message = response.errorBody()!!.string(),
                        code = response.code()
                    )
                )
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(message = e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)
}
