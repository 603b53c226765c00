package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.ChatAPI
import api.ChatApi
import api.model.FanCareItem
import app.mapper.toCallConfig
import app.mapper.toEvent
import app.model.ArtistSuggestionModel
import app.model.CallConfigModel
import model.EventModel
import app.model.MusicSearchItemModel
import app.result.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Each method returns a cold flow: the request is sent again on every collection, and one
 * ApiResponse is emitted for it. flowOn(Dispatchers.IO) runs the request off the collector's
 * thread, while collection stays in the caller's context.
 */
class ChatRepositoryImpl(
    val api: ChatAPI,
) : ChatApi {

    override suspend fun deleteMuteChannel(channel: String): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.deleteMuteChannel(channel)
            if (response.isSuccessful) {
                // A successful call whose body, data or success flag is missing is reported as
                // success with false, not as an error.
                emit(ApiResponse.SuccessResponse(response.body()?.data?.success ?: false))
            } else {

                // Only this method and the two getters pass the HTTP code; the other senders leave
                // responseCode unset.
                emit(
                    ApiResponse.ErrorResponse(
                        message = response.errorBody()!!.string(),
                        code = response.code()
                    )
                )
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(message = e.message.orEmpty()))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun sendFanCareMusic(
        music: MusicSearchItemModel,
        storefront: String
    ): Flow<ApiResponse<EventModel>> = flow {
        try {
            // Only the music card is filled in; every other field is sent as null.
            val extBody = FanCareItem(
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                musicCard = music.toChatEntityAccess(storefront)
            )
            val response = api.sendFanCare(extBody)
            if (response.isSuccessful) {
                // toEvent runs inside the try, so a mapping failure also becomes ErrorResponse.
                emit(ApiResponse.SuccessResponse(response.body()!!.data.toEvent()))
            } else {
                emit(
                    ApiResponse.ErrorResponse(
                        message = response.errorBody()!!.string()
                    )
                )
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(message = e.message.orEmpty()))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun sendBookingRechargeCard(chatId: String): Flow<ApiResponse<Unit>> = flow {
        try {
            val response = api.sendBookingRechargeCard(chatId)
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(response.body()!!.data))
            } else {
                emit(
                    ApiResponse.ErrorResponse(
                        message = response.errorBody()!!.string()
                    )
                )
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(message = e.message.orEmpty()))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun sendGroupAudioMessage(
        audio: String,
        duration: Double?,
        waveform: List<Float>
    ): Flow<ApiResponse<EventModel>> = flow {
        try {
            val response = api.sendGroupAudioMessage(audio, duration, waveform)
            if (response.isSuccessful) {
                // Both the body and its data must be present. Either one missing throws inside the
                // try and is emitted below as ErrorResponse.
                emit(ApiResponse.SuccessResponse(response.body()!!.data!!.toEvent()))
            } else {
                emit(
                    ApiResponse.ErrorResponse(
                        message = response.errorBody()!!.string()
                    )
                )
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(
                message = e.message.orEmpty()
            ))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun getArtistSuggestions(): Flow<ApiResponse<List<ArtistSuggestionModel>>> = flow {
        try {
            val response = api.getArtistSuggestions()
            if (response.isSuccessful) {
                // A missing name becomes empty, while id and profile image pass through as given.
                val artists = response.body()!!.data.artists.map {
                    ArtistSuggestionModel(
                        id = it.id,
                        name = it.name.orEmpty(),
                        profile = it.profileImage,
                        bioText = it.parseBioTexts().map { text ->
                            ArtistSuggestionModel.BioText(text.code, text.value)
                        },
                        hasMusic = it.hasMusic(),
                    )
                }
                emit(ApiResponse.SuccessResponse(artists))
            } else {
                emit(
                    ApiResponse.ErrorResponse(
                        message = response.errorBody()?.string().orEmpty(),
                        code = response.code()
                    )
                )
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(message = e.message.orEmpty()))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun getCallConfig(): Flow<ApiResponse<CallConfigModel>> = flow {
        try {
            val response = api.getCallConfig()
            // Read before the status check so that a 2xx reply with null data takes the error
            // branch. On a successful response errorBody is normally null, so there the message is
            // empty and only the code is left to tell why.
            val data = response.body()?.data
            if (response.isSuccessful && data != null) {
                emit(ApiResponse.SuccessResponse(data.toCallConfig()))
            } else {
                emit(
                    ApiResponse.ErrorResponse(
                        message = response.errorBody()?.string().orEmpty(),
                        code = response.code()
                    )
                )
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(message = e.message.orEmpty()))
        }
    }.flowOn(Dispatchers.IO)
}
