package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.ChatAPI
import api.ChatApi
import app.result.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

// Each delete call emits a success or error response and runs on the IO dispatcher.
class ChatRepositoryImpl(
    val api: ChatAPI
) : ChatApi {
    /**
     * The request is sent only when the flow is collected, and again on each new collection.
     * flowOn keeps the call and body reads on the IO dispatcher while the collector stays in its
     * own context.
     */
    override suspend fun deleteCallSession(sessionId: Long): Flow<ApiResponse<Boolean>> =
        flow {
            try {
                val response = api.deleteCallSession(sessionId)
                if (response.isSuccessful) {
                    // A missing body or data field gives a SuccessResponse carrying false, not an
                    // ErrorResponse.
                    emit(ApiResponse.SuccessResponse(response.body()?.data?.success ?: false))
                } else {
                    // This is the only method that passes the HTTP status code; the message is an
                    // empty string when there is no error body.
                    emit(
                        ApiResponse.ErrorResponse(
                            message = response.errorBody()?.string() ?: "",
                            code = response.code()
                        )
                    )
                }
            } catch (e: Exception) {
                // Any thrown exception becomes an ErrorResponse with no status code, with an empty
                // message when the exception has none.
                emit(ApiResponse.ErrorResponse(message = e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    override suspend fun deleteChat(
        channel: String,
        timestamp: Long
    ): Flow<ApiResponse<Boolean>> =
        flow {
            try {
                val response = api.deleteChat(
                    channel = channel,
                    timestamp = timestamp
                )
                if (response.isSuccessful) {
                    // A null body throws here, and the catch below turns that into an
                    // ErrorResponse holding the exception's message.
                    emit(
                        ApiResponse.SuccessResponse(
                            response.body()!!.data.success
                        )
                    )
                } else {
                    // A null error body also lands in the catch; the response code is not passed
                    // on.
                    val errorMessage = response.errorBody()!!.string()
                    emit(ApiResponse.ErrorResponse(message = errorMessage))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(message = e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    override suspend fun deleteEmoji(
        channel: String,
        timestamp: Long
    ): Flow<ApiResponse<Boolean>> =
        flow {
            try {
                val response = api.deleteEmoji(
                    channel = channel,
                    timestamp = timestamp
                )
                if (response.isSuccessful) {
                    emit(
                        ApiResponse.SuccessResponse(
                            response.body()!!.data.success
                        )
                    )
                } else {
                    val errorMessage = response.errorBody()!!.string()
                    emit(ApiResponse.ErrorResponse(message = errorMessage))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(message = e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    override suspend fun deleteFanCare(fanCareId: Long): Flow<ApiResponse<Boolean>> =
        flow {
            try {
                val response = api.deleteFanCare(
                    fanCareId
                )
                if (response.isSuccessful) {
                    emit(
                        ApiResponse.SuccessResponse(
                            response.body()!!.data.success
                        )
                    )
                } else {
                    val errorMessage = response.errorBody()!!.string()
                    emit(ApiResponse.ErrorResponse(message = errorMessage))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(message = e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    override suspend fun deleteMessageQueue(id: Long): Flow<ApiResponse<Boolean>> =
        flow {
            try {
                val response = api. deleteMessageQueue(id)
                if (response.isSuccessful) {
                    emit(
                        ApiResponse.SuccessResponse(
                            response.body()!!.data.success
                        )
                    )
                } else {
                    val errorMessage = response.errorBody()!!.string()
                    emit(ApiResponse.ErrorResponse(message = errorMessage))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(message = e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

}
