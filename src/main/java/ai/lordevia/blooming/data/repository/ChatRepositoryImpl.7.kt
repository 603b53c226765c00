package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.ChatAPI
import app.mapper.ModelMappers
import app.model.FanCareItem
import app.model.MutedChannelModel
import app.model.UserSummaryDetailModel
import app.model.UserSummaryModel
import repository.ChatRepository
import app.result.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

// Message queue, muted channel, user signature and user summary fetches,
// each returned as a flow of responses.
class ChatRepositoryImpl(
    val api: ChatAPI,
) : ChatRepository {

    /**
     * flowOn(Dispatchers.IO) runs the network call and the blocking error body read on the IO
     * dispatcher, whatever dispatcher the collector uses.
     */
    override suspend fun getMessageQueue(channel: String): Flow<ApiResponse<List<FanCareItem>>> =
        flow {
            // Any exception here becomes an ErrorResponse with no HTTP code instead of escaping
            // the flow. That includes a null body or error body failing at !!.
            try {
                val response = api.getMessageQueue(channel)
                if (response.isSuccessful) {
                    val body = response.body()!!.data
                    val list = body.messageList
                    // Items without a rejected flag count as not rejected
                    list.forEach { item ->
                        if (item.rejected == null) item.rejected = false
                    }
                    // This runs after the null-to-false pass, so the mapper never sees a null
                    // rejected flag.
                    val mapped = list.map { item -> ModelMappers.toEvent(item) }
                    emit(ApiResponse.SuccessResponse<List<FanCareItem>>(mapped))
                } else {
                    // Unlike the other fetches, a non-2xx reply here is reported without its
                    // status code.
                    val error = response.errorBody()!!.string()
                    emit(
                        ApiResponse.ErrorResponse<List<FanCareItem>>(error)
                    )
                }
            } catch (e: Exception) {
                emit(
                    ApiResponse.ErrorResponse<List<FanCareItem>>(e.message ?: "")
                )
            }
        }.flowOn(Dispatchers.IO)

    override suspend fun getMutedChannelList(): Flow<ApiResponse<List<MutedChannelModel>>> = flow {
        try {
            val response = api.getMutedChannelList()
            if (response.isSuccessful) {
                // A 2xx reply with no body or no data gives an empty success list, not an error.
                val data = response.body()?.data
                val list = data?.mutedChannelList ?: emptyList()
                val mapped = list.map { item -> ModelMappers.toRange(item) }
                emit(ApiResponse.SuccessResponse(mapped))
            } else {
                val errorBody = response.errorBody()!!.string()
                emit(
                    ApiResponse.ErrorResponse(errorBody, response.code())
                )
            }
        } catch (e: Exception) {
            emit(
                ApiResponse.ErrorResponse<List<MutedChannelModel>>(e.message ?: "")
            )
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun getUserSig(): Flow<ApiResponse<Pair<String, String>>> = flow {
        try {
            val response = api.getUserSig()
            if (response.isSuccessful) {
                val body = response.body()!!
                val data = body.data
                val first = data.userId
                val second = data.userSig
                // Both values are required. A 2xx reply missing either one becomes an
                // ErrorResponse that carries the 2xx code.
                if (first != null && second != null) {
                    val pair = Pair(
                        first = first,
                        second = second
                    )
                    emit(
                        ApiResponse.SuccessResponse(pair)
                    )
                } else {
                    emit(
                        ApiResponse.ErrorResponse<kotlin.Pair<String, String>>(
                            message = "data is null",
                            code = response.code()
                        )
                    )
                }
            } else {
                val errorBody = response.errorBody()!!.string()
                emit(
                    ApiResponse.ErrorResponse(errorBody, response.code())
                )
            }
        } catch (e: Exception) {
            emit(
                ApiResponse.ErrorResponse<kotlin.Pair<String, String>>(e.message ?: "")
            )
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun getUserSummary(channelName: String): Flow<ApiResponse<UserSummaryModel>> =
        flow {
            try {
                val response = api.getUserSummary(channelName)
                if (response.isSuccessful) {
                    val data = response.body()!!.data
                    // A null userSummary leaves the model's userSummary null. A null recentTopics
                    // also stays null rather than becoming an empty list.
                    val userSummary = data.userSummary?.let { userSummary ->
                        UserSummaryDetailModel(
                            location = userSummary.location,
                            mainHobbies = userSummary.mainHobbies,
                            recentTopics = userSummary.recentTopics?.map { topic ->
                                UserSummaryDetailModel.RecentTopic(
                                    date = topic.date,
                                    content = topic.content
                                )
                            },
                            shortSummary = userSummary.shortSummary,
                            specialNotes = userSummary.specialNotes,
                            idolFavorites = userSummary.idolFavorites,
                            personalityType = userSummary.personalityType,
                            pastPhysicalMeetings = userSummary.pastPhysicalMeetings
                        )
                    }

                    val userSummaryModel = UserSummaryModel(
                        friendDays = data.friendDays,
                        heartPoint = data.heartPoint,
                        language = data.language,
                        birthday = data.birthDate,
                        gender = data.gender,
                        userSummary = userSummary
                    )
                    emit(ApiResponse.SuccessResponse(userSummaryModel))
                } else {
                    val error = response.errorBody()!!.string()
                    emit(ApiResponse.ErrorResponse(error, response.code()))
                }
            } catch (e: Exception) {
                // An exception with no message gives an empty error string.
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)
}
