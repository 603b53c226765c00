package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.CallUploadAPI
import ai.lordevia.blooming.data.retrofit.ChatAPI
import ai.lordevia.blooming.data.retrofit.UtilAPI
import android.content.Context
import api.ChatApi
import com.google.gson.JsonParser
import app.dto.HistoryContentsResponse
import api.model.MusicCard
import api.model.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.model.ActionType
import app.model.CreateChatRoomResult
import app.model.FanCareItem
import app.model.MediaLibraryItemModel
import app.model.MediaType
import model.MessageType
import app.model.MusicSearchItemModel
import app.model.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.request.CreateChatRoomRequest
import app.request.SendCompanionChatRequest
import app.result.ApiResponse

class ChatRepositoryImpl(
    val api: ChatAPI,
    private val utilAPI: UtilAPI,
    val uploadApi : CallUploadAPI,
    val context: Context
) : ChatApi {
    override suspend fun sendChatMessage(
        message: String,
        imageUrls: List<String>,
        messageType: MessageType
    ): Flow<ApiResponse<FanCareItem>> = flow {
        try {
            val response = api.sendChatMessage(message, imageUrls, messageType)

            if (response.isSuccessful) {
                // If the body is null, the !! throws inside the try and is emitted as an error
                // carrying only the exception message.
                emit(ApiResponse.SuccessResponse(response.body()!!.data))
            } else {
                // HTTP failures carry the status code; an absent error body becomes "".
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "", response.code()))
            }
        } catch (e: Exception) {
            // Thrown exceptions are emitted as an error with no status code, so collectors get an
            // ErrorResponse instead of an exception.
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun updateChatAction(
        chatId: String,
        value: String,
        actionType: ActionType
    ): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.updateChatAction(chatId, value, actionType)

            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(true))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "", response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun createChatRoom(artistId: Long): Flow<ApiResponse<CreateChatRoomResult>> = flow {
        try {
            val response = api.createChatRoom(CreateChatRoomRequest(artistId))

            if (response.isSuccessful) {
                val data = response.body()!!.data
                // A null roomId is passed on as an empty string.
                emit(ApiResponse.SuccessResponse(CreateChatRoomResult(data.roomId ?: "", data.isNew)))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "", response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun updateChatRoom(roomId: Long, title: String): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.updateChatRoom(roomId, title)

            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(true))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "", response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    suspend fun sendCompanionChatVideo(
        url: String,
        thumbnail: String,
        duration: String
    ): Flow<ApiResponse<Unit>> = flow {
        try {
            val response = api.sendCompanionChatMessage(
                SendCompanionChatRequest(video = Video(url, thumbnail, duration))
            )

            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(Unit))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun createChat(
        title: String,
        subtitle: String,
        category: String,
        duration: Long
    ): Flow<ApiResponse<FanCareItem>> {
        // duration is in milliseconds; e.g. 3_725_000 gives 1 h, 2 min, 5 s, and 125_000 gives 0
        // h, 2 min, 5 s.
        val hours = duration / 1000 / 3600
        val minutes = duration / 1000 % 3600 / 60
        val seconds = duration / 1000 % 60

        // The hour field is dropped when zero, so the examples above become "01:02:05" and
        // "02:05". This local shadows the millisecond parameter.
        val duration =
            if (hours == 0L) String.format("%02d:%02d", minutes, seconds)
            else String.format("%02d:%02d:%02d", hours, minutes, seconds)

        return createChatGroup(title, subtitle, category, duration)
    }

    override suspend fun addCallUsage(sessionId: Long): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.addCallUsage(sessionId)

            if (response.isSuccessful) {
                // A missing body, data or success field is reported as a successful false rather
                // than an error.
                emit(ApiResponse.SuccessResponse(response.body()?.data?.success ?: false))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "", response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    // Only strings that parse as a JSON object are turned into a request body.
    private fun String?.toRequestBody(): RequestBody? {
        if (this == null) return null
        // Parse errors count as not an object, so malformed text, arrays and primitives all return
        // null instead of throwing.
        val isJsonObject = runCatching { JsonParser().parse(this).isJsonObject }.getOrDefault(false)
        return if (!isJsonObject) null
        else this.toRequestBody("text/plain; charset=utf-8".toMediaTypeOrNull())
    }

    private fun HistoryContentsResponse.HistoryContent.toMediaLibraryItem(): MediaLibraryItemModel {
        val mediaType = MediaType.from(this.mediaType)
        val duration = this.duration.orEmpty()
        // Anything other than a VIDEO or AUDIO type leaves durationSec null.
        val durationSec = when (mediaType) {
            // Video durations come as "mm:ss" or "hh:mm:ss".
            MediaType.VIDEO ->
                duration.split(":")
                    .map { it.toIntOrNull() }
                    .takeIf { parts -> parts.size in 2..3 && parts.all { it != null } }
                    ?.let { parts -> parts.filterNotNull().fold(0) { acc, value -> acc * 60 + value }.toDouble() }
            // Audio durations are parsed as plain seconds; unparseable text gives null.
            MediaType.AUDIO -> duration.toDoubleOrNull()
            else -> null
        }
        return MediaLibraryItemModel(
            id = this.id,
            mediaType = mediaType,
            mediaUrl = this.url.orEmpty(),
            thumbnail = this.thumbnail.orEmpty(),
            duration = when (mediaType) {
                MediaType.VIDEO -> duration
                // Minutes are not wrapped into hours, so 3725.9 truncates to 3725 and shows as
                // "62:05". A null durationSec gives "".
                MediaType.AUDIO -> durationSec?.let { "%02d:%02d".format(it.toInt() / 60, it.toInt() % 60) }.orEmpty()
                else -> ""
            },
            durationSec = durationSec,
            gift = this.gift ?: false,
            sentAt = this.sentAt,
            historyId = this.historyId,
            historyTime = this.historyTime
        )
    }

    private fun MusicSearchItemModel.toChatEntity(musicId: String): MusicCard = MusicCard(
        musicId = musicId,
        nameSong = this.title,
        nameArtist = this.songArtist,
        imageUrl = this.artworkUrl,
        redirectUrl = this.applePreviewUrl,
        appleId = this.appleId,
        spotifyId = this.spotifyId,
        isrc = this.isrc
    )

}
