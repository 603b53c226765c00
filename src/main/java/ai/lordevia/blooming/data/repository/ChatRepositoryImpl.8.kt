package ai.lordevia.blooming.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers
import ai.lordevia.blooming.data.retrofit.ChatAPI
import api.ChatApi
import app.mapper.ModelMappers
import app.model.CallSessionModel
import app.model.ExperienceMessage
import model.User
import app.request.FancareExperienceRequest as ChannelRequest
import app.request.UpdateCallSessionRequest
import app.result.ApiResponse
import kotlin.math.roundToInt

class ChatRepositoryImpl(val api: ChatAPI) : ChatApi {
    /**
     * The request runs on the IO dispatcher and is sent again each time the flow is collected.
     */
    override suspend fun getCallSessions(
        channelName: String,
        size: Int,
        lastId: Long?
    ): Flow<ApiResponse<List<CallSessionModel>>> = flow {
        try {
            val response = api.getCallSessions(channelName, size, lastId)
            if (response.isSuccessful) {
                // A missing body, data or sessions list yields an empty success list rather than
                // an error.
                emit(ApiResponse.SuccessResponse(response.body()?.data?.sessions?.map {
                    CallSessionModel(
                        id = it.id,
                        createdAt = it.createdAt,
                        seconds = it.seconds,
                        url = it.url,
                        video = (it.mode == "video")
                    )
                } ?: listOf()))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "", response.code()))
            }
        } catch (ex: Exception) {
            emit(ApiResponse.ErrorResponse(ex.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun updateCallSession(
        sessionId: Long,
        url: String,
        duration: Double
    ): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.updateCallSession(
                request = UpdateCallSessionRequest(
                    sessionId = sessionId,
                    url = url,
                    duration = duration.roundToInt()
                )
            )
            if (response.isSuccessful) {
                // A null body throws at this point and comes out as an ErrorResponse with the
                // exception message.
                emit(ApiResponse.SuccessResponse(response.body()!!.data.success))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (ex: Exception) {
            emit(ApiResponse.ErrorResponse(ex.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun postFancareExperience(channelName: String): Flow<ApiResponse<ExperienceMessage?>> =
        flow {
            try {
                val response =
                    api.postFancareExperience(request = ChannelRequest(channelName))
                if (response.isSuccessful) {
                    val experience = response.body()!!.data.toExperienceMessage()
                    emit(ApiResponse.SuccessResponse(experience))
                } else {
                    emit(
                        ApiResponse.ErrorResponse(
                            response.errorBody()!!.string(),
                            response.code()
                        )
                    )
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    override suspend fun getCompanionChatHistory(lastId: Long?): Flow<ApiResponse<List<User>?>> =
        flow {
            try {
                val response = api.getCompanionHistory(lastId)
                if (response.isSuccessful) {
                    // Unlike getCallSessions, a missing history here succeeds with null instead of
                    // an empty list.
                    emit(ApiResponse.SuccessResponse(response.body()?.data?.history?.map {
                        ModelMappers.toUser(it)
                    }))
                } else {
                    emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

}
