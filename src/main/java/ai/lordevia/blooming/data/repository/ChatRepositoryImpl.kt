package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.CallUploadAPI
import ai.lordevia.blooming.data.retrofit.ChatAPI
import ai.lordevia.blooming.data.retrofit.UtilAPI
import android.content.Context
import api.ChatApi
import com.google.gson.JsonParser
import app.dto.HistoryContentsResponse
import api.model.MusicCard
import api.model.Audio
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
import app.model.MusicSearchItemModel
import app.model.VideoModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.request.CreateChatRoomRequest
import app.request.SendCompanionChatRequest
import app.result.ApiResponse
import app.mapper.toEvent
import app.model.SecretChatroom
import app.mapper.toPaging as toCallConfig
import app.model.ArtistSuggestionModel
import app.model.CallConfigModel
import app.mapper.toModel
import app.mapper.toPost
import app.model.ChannelStatusModel
import app.model.ChatHeartModel
import app.model.ChatItemModel
import app.util.toZoneSeoulDate
import chat2.GetChatResponseModel
import app.mapper.toUser
import app.model.ChatroomPair
import app.model.CompanionHistoryItem
import app.model.FreeTrialInfo
import app.mapper.ModelMappers
import app.model.MutedChannelModel
import app.model.UserSummaryDetailModel
import app.model.UserSummaryModel
import app.model.CallSessionModel
import app.model.ExperienceMessage
import app.request.FancareExperienceRequest as ChannelRequest
import app.request.UpdateCallSessionRequest
import kotlin.math.roundToInt
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.model.MediaLibraryPageModel
import api.model.FanCareItem as ApiFanCareItem
import app.model.FanCareReplyItem
import app.request.EmojiRequest
import java.io.File
import app.request.UpdateChannelRequest
import ai.lordevia.blooming.data.source.FanCarePagingSource
import ai.lordevia.blooming.data.source.FanCareReplyPagingSource
import app.request.LogDraftSelectionRequest
import app.request.ReportHistoryRequest

/**
 * Holds the Retrofit services and an Android Context passed in at construction; api backs the
 * request methods written out here, and api together with utilAPI is handed to the two paging
 * sources each time a pager asks for a new one.
 */
class ChatRepositoryImpl(
    val api: ChatAPI,
    private val utilAPI: UtilAPI,
    val uploadApi : CallUploadAPI,
    val context: Context
) : ChatApi {
    /**
     * Logs a draft choice by sending value and actionType.value to logDraftSelection for the given
     * chatId. A 2xx reply always yields SuccessResponse(true) without reading the body, so the
     * Boolean carries no server data; a non-2xx reply yields ErrorResponse with the error text and
     * the HTTP code.
     */
    override suspend fun updateChatSettings(
        chatId: String,
        value: String,
        actionType: ActionType
    ): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.logDraftSelection(chatId, LogDraftSelectionRequest(value, actionType.value))

            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(true))
            } else {
                // A null error body becomes an empty message, so callers can tell such errors
                // apart only by the code.
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "", response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Asks createChatRoom for a room with the given artist and maps the reply to
     * CreateChatRoomResult, pairing the channel name with the onboarding flag from the same
     * payload.
     */
    override suspend fun getChatSummary(artistId: Long): Flow<ApiResponse<CreateChatRoomResult>> = flow {
        try {
            val response = api.createChatRoom(CreateChatRoomRequest(artistId))

            if (response.isSuccessful) {
                // If the body or its data is null, the non-null assertion throws inside the try
                // and the catch below emits ErrorResponse instead of a result.
                val data = response.body()!!.data!!
                // A null channel name is passed on as an empty string.
                emit(ApiResponse.SuccessResponse(CreateChatRoomResult(data.channelName ?: "", data.isOnboarding)))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "", response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun updateChatScore(roomId: Long, title: String): Flow<ApiResponse<Boolean>> = flow {
        // The work happens in patchCallSessionMetadataCoroutine, which receives this repository,
        // the title, the roomId and the flow collector itself, so whatever it emits is what
        // collectors of this flow see.
        patchCallSessionMetadataCoroutine(this@ChatRepositoryImpl, title, roomId, this)
    }.flowOn(Dispatchers.IO)

    /**
     * Sends a video message through sendCompanionChatMessage, with url, thumbnail and duration
     * placed in a Video; sendChatMessage relies on it for the network work. Success carries Unit,
     * so callers learn only that the call returned 2xx.
     */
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
                // No status code is passed on this path; only the error body text reaches the
                // caller.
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
        // Splits a millisecond duration into whole hours, minutes and seconds, dropping leftover
        // milliseconds; for example 3_725_000 ms is 3725 s, giving hours 1, minutes 2 and seconds
        // 5.
        val hours = duration / 1000 / 3600
        val minutes = duration / 1000 % 3600 / 60
        val seconds = duration / 1000 % 60

        // The formatted string shadows the millisecond parameter, so from here on duration is
        // text; with the numbers above it reads "01:02:05", while 125_000 ms has zero hours and
        // reads "02:05".
        val duration =
            if (hours == 0L) String.format("%02d:%02d", minutes, seconds)
            else String.format("%02d:%02d:%02d", hours, minutes, seconds)

        // title, subtitle, category and the formatted duration fill createChatGroup's channel,
        // url, thumbnail and duration parameters by position; the formatting runs when createChat
        // is called, the request only when the returned flow is collected.
        return createChatGroup(title, subtitle, category, duration)
    }

    /**
     * Reports call usage for the session to addCallUsage. The body's success flag is passed
     * through, and a 2xx reply with no body, no data or no flag yields SuccessResponse(false)
     * rather than an error.
     */
    override suspend fun addCallUsage(sessionId: Long): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.addCallUsage(sessionId)

            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(response.body()?.data?.success ?: false))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "", response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Builds a request body from a raw string; a null string or one that is not a JSON object
     * yields null, so callers must handle a missing body.
     */
    internal fun toJsonRequestBody(json: String?): RequestBody? = json.toRequestBody()

    // Only strings that parse as a JSON object are turned into a request body.
    private fun String?.toRequestBody(): RequestBody? {
        if (this == null) return null
        // runCatching turns any parser exception into false; for example "{\"a\":1}" passes, while
        // "[1]" parses to an array and is rejected just like text that fails to parse.
        val isJsonObject = runCatching { JsonParser().parse(this).isJsonObject }.getOrDefault(false)
        // The accepted string is sent unchanged as UTF-8 bytes under a text/plain content type,
        // not application/json.
        return if (!isJsonObject) null
        else this.toRequestBody("text/plain; charset=utf-8".toMediaTypeOrNull())
    }

    /**
     * Maps one history entry to the media-library model: the type comes from MediaType.fromValue,
     * duration is parsed into seconds for video and audio only, and missing url, thumbnail and
     * gift become "", "" and false.
     */
    private fun HistoryContentsResponse.HistoryContent.toMediaLibraryItem(): MediaLibraryItemModel {
        val mediaType = MediaType.fromValue(this.mediaType)
        val duration = this.duration.orEmpty()
        // For video, "01:02:03" becomes [1, 2, 3] and folds as 0*60+1=1, then 1*60+2=62, then
        // 62*60+3=3723, giving 3723.0; "5" has one part and "1:xx" has a non-number, so both give
        // null, and the null check runs before the fold so a bad part never counts as zero. Other
        // types get null.
        val durationSec = when (mediaType) {
            // Video durations come as "mm:ss" or "hh:mm:ss".
            MediaType.VIDEO ->
                duration.split(":")
                    .map { it.toIntOrNull() }
                    .takeIf { parts -> parts.size in 2..3 && parts.all { it != null } }
                    ?.let { parts -> parts.filterNotNull().fold(0) { acc, value -> acc * 60 + value }.toDouble() }
            // Audio durations arrive as a plain number of seconds, e.g. "125.7" gives 125.7; text
            // that is not a number, or a missing duration turned into "", gives null.
            MediaType.AUDIO -> duration.toDoubleOrNull()
            else -> null
        }
        return MediaLibraryItemModel(
            id = this.id,
            mediaType = mediaType,
            url = this.url.orEmpty(),
            thumbnail = this.thumbnail.orEmpty(),
            durationText = when (mediaType) {
                // Video keeps the raw server text even when it could not be parsed into seconds,
                // so durationText and durationSeconds can disagree.
                MediaType.VIDEO -> duration
                // Audio text is rebuilt from the parsed seconds with the fraction dropped: 125.7
                // becomes 125, shown as 125 / 60 = 2 and 125 % 60 = 5, i.e. "02:05"; a null parse
                // gives "".
                MediaType.AUDIO -> durationSec?.let { "%02d:%02d".format(it.toInt() / 60, it.toInt() % 60) }.orEmpty()
                else -> ""
            },
            durationSeconds = durationSec,
            isGift = this.gift ?: false,
            sentAt = this.sentAt,
            historyId = this.historyId,
            historyTime = this.historyTime
        )
    }

    /**
     * Copies a music search result into the MusicCard sent to the server field by field, taking
     * storefront from the caller rather than from the search item.
     */
    private fun MusicSearchItemModel.toChatEntity(storefront: String?): MusicCard = MusicCard(
        storefront = storefront,
        title = this.title,
        songArtist = this.songArtist,
        artworkUrl = this.artworkUrl,
        applePreviewUrl = this.applePreviewUrl,
        appleId = this.appleId,
        spotifyId = this.spotifyId,
        isrc = this.isrc
    )

    /**
     * Sends the given image list as a companion chat message via sendCompanionChatMessage; success
     * carries Unit, and an error carries only the error body text, with no status code.
     */
    override suspend fun getChatsByIds(image: List<String>): Flow<ApiResponse<Unit>> = flow {
        try {
            val response = api.sendCompanionChatMessage(SendCompanionChatRequest(images = image))
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(Unit))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (ex: Exception) {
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
        // Leftover milliseconds are dropped: 59_999 ms gives total 59, so "00:59", and 3_600_000
        // ms gives hour 1 with zero minutes and seconds, so "01:00:00".
        val sec = total % 60
        val min = (total / 60) % 60
        val hour = total / 3600
        val timeString = if (hour == 0L) String.format("%02d:%02d", min, sec) else String.format("%02d:%02d:%02d", hour, min, sec)
        // chatId, filePath and the time text fill sendCompanionChatVideo's url, thumbnail and
        // duration parameters in that order; the formatting happens on call, the request on
        // collection.
        return sendCompanionChatVideo(chatId, filePath, timeString)
    }

    /**
     * Sends text, channel and an optional language to checkChatText and reports the body's success
     * flag.
     */
    override suspend fun checkChatText(
        text: String,
        channel: String,
        language: String?
    ): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.checkChatText(text, channel, language)
            if (response.isSuccessful) {
                // A 2xx reply without body, data or flag is read as false, so false can mean
                // either a negative answer or an empty reply.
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

    /**
     * Creates or fetches the secret chatroom tied to chatroomId and maps the payload with
     * toChatroom.
     */
    override suspend fun createOrGetSecretChatroom(
        chatroomId: Long
    ): Flow<ApiResponse<SecretChatroom>> = flow {
        try {
            val response = api.createOrGetSecretChatroom(chatroomId)
            if (response.isSuccessful) {
                // A null body or data throws inside the try and comes out as ErrorResponse, never
                // as a null chatroom.
                val chatroom = response.body()!!.data!!.toChatroom()
                emit(ApiResponse.SuccessResponse(chatroom))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string(), response.code()))
            }
        } catch (ex: Exception) {
            emit(ApiResponse.ErrorResponse(ex.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Sends the given images as a fan care DM on the channel, with text and video explicitly null,
     * and returns the created item mapped by toEvent.
     */
    override suspend fun getChatMessages(
        channel: String,
        image: List<String>
    ): Flow<ApiResponse<FanCareItem>> = flow {
        try {
            val response = api.sendFanCareDM(
                channel,
                ApiFanCareItem(images = image, text = null, video = null)
            )
            if (response.isSuccessful) {
                // A missing fancareItem throws here and is reported as an error with an empty message.
                val fancare = response.body()!!.data!!.fancareItem!!.toEvent()
                emit(ApiResponse.SuccessResponse(fancare))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (ex: Exception) {
            emit(ApiResponse.ErrorResponse(ex.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    // Each delete call emits a success or error response and runs on the IO dispatcher.
    override suspend fun deleteCallSession(sessionId: Long): Flow<ApiResponse<Boolean>> =
        flow {
            try {
                val response = api.deleteCallSession(sessionId)
                if (response.isSuccessful) {
                    // A 2xx reply whose body lacks a success flag becomes SuccessResponse(false),
                    // while an unsuccessful reply carries the error text, or "" if there is none,
                    // together with the HTTP code.
                    emit(ApiResponse.SuccessResponse(response.body()?.data?.success ?: false))
                } else {
                    emit(
                        ApiResponse.ErrorResponse(
                            message = response.errorBody()?.string() ?: "",
                            code = response.code()
                        )
                    )
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(message = e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    /**
     * Deletes the message at timestamp in the channel. Unlike deleteCallSession, a 2xx reply with
     * no body or data throws on the assertion and surfaces as ErrorResponse, and the error path
     * passes no status code.
     */
    override suspend fun deleteChat(
        channel: String,
        timestamp: Long
    ): Flow<ApiResponse<Boolean>> =
        flow {
            try {
                val response = api.deleteChat(
                    channelName = channel,
                    timestamp = timestamp
                )
                if (response.isSuccessful) {
                    emit(
                        ApiResponse.SuccessResponse(
                            response.body()!!.data!!.success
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

    /**
     * Removes the emoji reaction at the given timestamp in the channel; replies are handled as in
     * deleteChat, with missing data surfacing as an error and no status code on failure.
     */
    override suspend fun deleteEmoji(
        channel: String,
        timestamp: Long
    ): Flow<ApiResponse<Boolean>> =
        flow {
            try {
                val response = api.deleteEmoji(
                    channelName = channel,
                    timestamp = timestamp
                )
                if (response.isSuccessful) {
                    emit(
                        ApiResponse.SuccessResponse(
                            response.body()!!.data!!.success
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

    /**
     * Deletes one fan care item by id, handling replies the same way as deleteChat.
     */
    override suspend fun deleteFanCare(fanCareId: Long): Flow<ApiResponse<Boolean>> =
        flow {
            try {
                val response = api.deleteFanCare(
                    fanCareId
                )
                if (response.isSuccessful) {
                    emit(
                        ApiResponse.SuccessResponse(
                            response.body()!!.data!!.success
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

    /**
     * The explicit type argument makes the flow's element ApiResponse<Boolean?>, so a nullable
     * success value can be emitted as it comes.
     */
    override suspend fun deleteMessageQueue(id: Long): Flow<ApiResponse<Boolean?>> =
        flow<ApiResponse<Boolean?>> {
            try {
                val response = api. deleteMessageQueue(id)
                if (response.isSuccessful) {
                    emit(
                        ApiResponse.SuccessResponse(
                            response.body()!!.data!!.success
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

    /**
     * Unmutes the channel via deleteMuteChannel; a missing success flag on a 2xx reply reads as
     * false, and failures carry the HTTP code.
     */
    override suspend fun deleteMuteChannel(channel: String): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.deleteMuteChannel(channel)
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(response.body()?.data?.success ?: false))
            } else {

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

    /**
     * Posts a music card as a new fan care item via sendFanCare, which takes no channel, after
     * turning the search result and storefront into a MusicCard.
     */
    override suspend fun sendChatAttachment(
        music: MusicSearchItemModel,
        storefront: String?
    ): Flow<ApiResponse<FanCareItem>> = flow {
        try {
            // Only the music card is filled in; every other field is sent as null.
            val extBody = ApiFanCareItem(
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                musicCard = music.toChatEntity(storefront)
            )
            val response = api.sendFanCare(extBody)
            if (response.isSuccessful) {
                // Here the whole data object is mapped with toEvent, whereas the DM methods map
                // data.fancareItem; a null body or data surfaces as ErrorResponse.
                emit(ApiResponse.SuccessResponse(response.body()!!.data!!.toEvent()))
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

    /**
     * The flow body is SendFanCareContinuation, built from text, this repository, the images and
     * the optional video; each collection runs that block, and flowOn moves it to the IO
     * dispatcher.
     */
    override suspend fun updateChatTags(
        text: String,
        image: List<String>,
        video: VideoModel?
    ): Flow<ApiResponse<FanCareItem>> = flow(SendFanCareContinuation(text, this, image, video)).flowOn(Dispatchers.IO)

    /**
     * Same pattern with SendCompanionChatContinuation, given chatId and this repository; the
     * request it sends and what it emits are set by that block.
     */
    override suspend fun getChatInfo(chatId: String): Flow<ApiResponse<Unit>> =
        flow(SendCompanionChatContinuation(chatId, this)).flowOn(Dispatchers.IO)

    /**
     * Builds the flow with sendGroupAudioMessageFlow from this repository, the audio value, the
     * optional duration and the waveform samples, then moves it to the IO dispatcher.
     */
    override suspend fun sendChatReaction(
        audio: String,
        duration: Double?,
        waveform: List<Float>
    ): Flow<ApiResponse<FanCareItem>> =
        sendGroupAudioMessageFlow(this, audio, duration, waveform).flowOn(Dispatchers.IO)

    /**
     * Fetches suggested artists and maps each to ArtistSuggestionModel; a null name becomes "",
     * and bio texts come from parseBioTexts, each turned into a BioText with its code and value.
     */
    override suspend fun getArtistSuggestions(): Flow<ApiResponse<List<ArtistSuggestionModel>>> = flow {
        try {
            val response = api.getArtistSuggestions()
            if (response.isSuccessful) {
                val artists = response.body()!!.data!!.artists.map {
                    ArtistSuggestionModel(
                        id = it.id,
                        name = it.name.orEmpty(),
                        profileImage = it.profileImage,
                        bioTexts = it.parseBioTexts().map { text ->
                            ArtistSuggestionModel.BioText(text.code, text.value)
                        },
                        hasMusic = it.hasMusic,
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

    /**
     * Fetches the call configuration and maps it with toCallConfig, the local alias under which
     * toPaging is imported.
     */
    override suspend fun getCallConfig(): Flow<ApiResponse<CallConfigModel>> = flow {
        try {
            val response = api.getCallConfig()
            val data = response.body()?.data
            // Success needs both a 2xx code and non-null data; a 2xx reply with null data falls to
            // the error branch, where Retrofit's errorBody() is null for a successful reply, so
            // the message is "" and the code is the 2xx code.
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

    override suspend fun getChannelStatus(channel: String): Flow<ApiResponse<ChannelStatusModel>> =
        flow {
            try {
                val response = api.getChannelStatus(channel)
                if (response.isSuccessful) {
                    emit(
                        ApiResponse.SuccessResponse(
                            data = response.body()!!.data!!.toDomain()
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
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    /**
     * Loads the chat for a channel and maps it with toModel; errors from a non-2xx reply carry no
     * status code.
     */
    override suspend fun getChat(channel: String): Flow<ApiResponse<GetChatResponseModel>> =
        flow {
            try {
                val response = api.getChat(channel)
                if (response.isSuccessful) {
                    emit(
                        ApiResponse.SuccessResponse(data = response.body()!!.data!!.toModel())
                    )
                } else {
                    emit(
                        ApiResponse.ErrorResponse(
                            message = response.errorBody()!!.string()
                        )
                    )
                }
            } catch (e: Exception) {
                // The stack trace is printed before the error is emitted, so exceptions on this
                // path also reach the log output; the caller still gets only the message.
                e.printStackTrace()
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    /**
     * Builds ChatHeartModel by hand from the heart payload: id, point, level, min and max are
     * copied, userName is null when the payload has no user, and every log entry is mapped.
     */
    override suspend fun getChatHeart(relationId: Long): Flow<ApiResponse<ChatHeartModel>> =
        flow {
            try {
                val response = api.getChatHeart(relationId)
                if (response.isSuccessful) {
                    val host = response.body()!!.data!!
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
                                    // Each log keeps its point and type, and its timestamp goes
                                    // through toZoneSeoulDate before reaching the model.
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

    /**
     * Loads channel history relative to the cursor lastId and maps every entry with toPost; a null
     * body or data becomes ErrorResponse, and failures carry no status code.
     */
    override suspend fun getChatHistory(channel: String, lastId: Long): Flow<ApiResponse<List<ChatItemModel>>> = flow {
        try {
            val response = api.getChatHistory(channel, lastId)
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(data = response.body()!!.data!!.history.map { it.toPost() }))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun getChatroomsByArtist(
        artistId: Long
    ): Flow<ApiResponse<ChatroomPair>> = flow {
        try {
            val response = api.getChatroomsByArtist(artistId)
            if (response.isSuccessful) {
                val data = response.body()!!.data!!.toDomain()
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

    /**
     * Returns the companion room as a Triple of channel, history and unread count. Unlike most
     * methods here, a 2xx reply without room data is checked and reported as an error rather than
     * thrown.
     */
    override suspend fun getCompanionChatRoom(): Flow<ApiResponse<Triple<String, List<CompanionHistoryItem>, Int>?>> = flow<ApiResponse<Triple<String, List<CompanionHistoryItem>, Int>?>> {
        try {
            val response = api.getCompanionChatRoom()
            if (response.isSuccessful) {
                val data = response.body()?.data?.chatRoomData
                if (data != null) {
                    val channel = data.channel
                    // A missing history list becomes empty and each item is mapped with toUser; a
                    // missing unread count becomes 0, so a room with neither reads as (channel,
                    // [], 0).
                    val history = (data.history ?: emptyList()).map { it.toUser() }
                    val unreadCount = data.unreadMemoryCount ?: 0
                    emit(ApiResponse.SuccessResponse(data = Triple(channel, history, unreadCount)))
                } else {
                    emit(ApiResponse.ErrorResponse(message = "No data available"))
                }
            } else {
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

    /**
     * Fetches draft texts for a channel and emits the list as the server gives it; failures carry
     * the HTTP code.
     */
    override suspend fun getDrafts(channel: String): Flow<ApiResponse<List<String>>> = flow {
        try {
            val response = api.getDrafts(channel)
            if (response.isSuccessful) {
                val data = response.body()!!.data!!.drafts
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

    /**
     * Fetches free-trial info mapped with toFreeTrialInfo; failures carry the HTTP code.
     */
    override suspend fun getFreeTrialInfo(): Flow<ApiResponse<FreeTrialInfo>> = flow {
        try {
            val response = api.getFreeTrialInfo()
            if (response.isSuccessful) {
                val data = response.body()!!.data!!.toFreeTrialInfo()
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

    // Message queue, muted channel, user signature and user summary fetches,
    // each returned as a flow of responses.
    override suspend fun getMessageQueue(channel: String): Flow<ApiResponse<List<FanCareItem>>> =
        flow {
            try {
                val response = api.getMessageQueue(channel)
                if (response.isSuccessful) {
                    val body = response.body()!!.data!!
                    val list = body.messageList
                    // Items without a rejected flag count as not rejected
                    list.forEach { item ->
                        if (item.rejected == null) item.rejected = false
                    }
                    // The loop above writes false into every item whose rejected flag is null, and
                    // it runs before this map, so ModelMappers.toEvent never sees a null flag; the
                    // writes change the response items themselves.
                    val mapped = list.map { item -> ModelMappers.toEvent(item) }
                    emit(ApiResponse.SuccessResponse<List<FanCareItem>>(mapped))
                } else {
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
                val data = response.body()?.data
                // A 2xx reply with no data or no list yields an empty list rather than an error;
                // each entry is mapped with ModelMappers.toRange.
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

    /**
     * Fetches a user id and signature and emits them as a Pair, user id first.
     */
    override suspend fun getUserSig(): Flow<ApiResponse<Pair<String, String>>> = flow {
        try {
            val response = api.getUserSig()
            if (response.isSuccessful) {
                val body = response.body()!!
                val data = body.data!!
                val first = data.userId
                val second = data.userSig
                // Both values must be present; if either is null the flow emits ErrorResponse
                // "data is null" with the reply's own 2xx code, so a code alone does not mark
                // failure here.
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

    /**
     * Builds UserSummaryModel from the payload, copying the top-level fields as they come;
     * failures carry the HTTP code.
     */
    override suspend fun getUserSummary(channelName: String): Flow<ApiResponse<UserSummaryModel>> =
        flow {
            try {
                val response = api.getUserSummary(channelName)
                if (response.isSuccessful) {
                    val data = response.body()!!.data!!
                    // The nested summary is optional: when absent the model's userSummary is null,
                    // and when recentTopics is absent that list stays null rather than empty.
                    val userSummary = data.userSummary?.let { userSummary ->
                        UserSummaryDetailModel(
                            location = userSummary.location,
                            mainHobbies = userSummary.mainHobbies,
                            recentTopics = userSummary.recentTopics?.map { topic ->
                                UserSummaryDetailModel.RecentTopicModel(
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
                        birthDate = data.birthDate,
                        gender = data.gender,
                        userSummary = userSummary
                    )
                    emit(ApiResponse.SuccessResponse(userSummaryModel))
                } else {
                    val error = response.errorBody()!!.string()
                    emit(ApiResponse.ErrorResponse(error, response.code()))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    /**
     * Pages call sessions for a channel, asking for size items relative to the optional lastId
     * cursor.
     */
    override suspend fun getChatMessagesPage(
        channelName: String,
        size: Int,
        lastId: Long?
    ): Flow<ApiResponse<List<CallSessionModel>>> = flow {
        try {
            val response = api.getCallSessions(channelName, size, lastId)
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(response.body()?.data?.sessions?.map {
                    // Only a mode of exactly "video" sets isVideo; any other mode, including null,
                    // gives false. A 2xx reply with no sessions yields an empty list.
                    CallSessionModel(
                        id = it.id,
                        createdAt = it.createdAt,
                        seconds = it.seconds,
                        url = it.url,
                        isVideo = (it.mode == "video")
                    )
                } ?: listOf()))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: "", response.code()))
            }
        } catch (ex: Exception) {
            emit(ApiResponse.ErrorResponse(ex.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Sends the recording url and length of a call session through updateCallSession and reports
     * the body's success flag.
     */
    override suspend fun updateChatHeart(
        sessionId: Long,
        url: String,
        duration: Double
    ): Flow<ApiResponse<Boolean>> = flow {
        try {
            // Seconds are rounded to the nearest whole number, e.g. 12.5 gives 13 and 12.4 gives
            // 12; a NaN duration makes roundToInt throw, which the catch turns into ErrorResponse.
            val response = api.updateCallSession(
                request = UpdateCallSessionRequest(
                    sessionId = sessionId,
                    url = url,
                    seconds = duration.roundToInt()
                )
            )
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(response.body()!!.data!!.success))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (ex: Exception) {
            emit(ApiResponse.ErrorResponse(ex.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Posts the channel name as a FancareExperienceRequest, imported under the alias
     * ChannelRequest, to postFancareExperience and maps the reply with toExperienceMessage;
     * failures carry the HTTP code.
     */
    override suspend fun getChatPolicy(channelName: String): Flow<ApiResponse<ExperienceMessage>> =
        flow {
            try {
                val response =
                    api.postFancareExperience(body = ChannelRequest(channelName))
                if (response.isSuccessful) {
                    val experience = response.body()!!.data!!.toExperienceMessage()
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

    /**
     * Pages companion history relative to the optional lastId, mapping each entry with
     * ModelMappers.toUser.
     */
    override suspend fun getChatMembers(lastId: Long?): Flow<ApiResponse<List<CompanionHistoryItem>?>> =
        flow {
            try {
                val response = api.getCompanionHistory(lastId)
                if (response.isSuccessful) {
                    // The success value itself is nullable: a 2xx reply without body, data or
                    // history emits SuccessResponse(null), so callers get null rather than an
                    // empty list.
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

    /**
     * Pages media history entries of the requested types for a channel, with lastId and lastSentAt
     * as the cursor and checkTotalSize passed on to the server.
     */
    override suspend fun searchChatMessages(
        channelName: String,
        types: List<MediaType>,
        size: Int,
        lastId: Long?,
        lastSentAt: String?,
        checkTotalSize: Boolean
    ): Flow<ApiResponse<MediaLibraryPageModel>> = flow {
        try {
            // Types are sent as their value fields joined by commas, e.g. two types with values
            // "a" and "b" give "a,b", and an empty list gives "".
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
                // A missing list maps to an empty page; each entry goes through
                // toMediaLibraryItem.
                val items = (historyContents?.historyContents ?: emptyList()).map { it.toMediaLibraryItem() }
                // totalSize is passed through as it comes and may be null.
                emit(ApiResponse.SuccessResponse(MediaLibraryPageModel(items, historyContents?.totalSize)))
            } else {
                val err = response.errorBody()?.string() ?: ""
                emit(ApiResponse.ErrorResponse(err, response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Mutes the channel from timeStamp; a 2xx reply without a flag reads as false, and failures
     * carry the HTTP code.
     */
    override suspend fun muteChannel(channel: String, timeStamp: Long): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.muteChannel(channel, timeStamp)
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

    /**
     * Same handling as muteChannel for the fan-side endpoint, which takes only the channel.
     */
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


    /**
     * Sends a fan care DM on channelId whose text is chatId, with startId as originTimeStamp and
     * endId as fanCareReplyId, and returns the created item.
     */
    override suspend fun getChatMessageRange(
        channelId: String,
        chatId: String,
        startId: Long?,
        endId: Long?
    ): Flow<ApiResponse<FanCareItem>> = flow {
        try {
            val response = api.sendFanCareDM(
                channelId,
                ApiFanCareItem(images = null, text = chatId, video = null, originTimeStamp = startId, fanCareReplyId = endId)
            )
            if (response.isSuccessful) {
                val data = response.body()?.data?.fancareItem?.toEvent()
                if (data != null) {
                    emit(ApiResponse.SuccessResponse(data))
                } else {
                    // A 2xx reply without a fancare item yields ErrorResponse with an empty
                    // message and no code, checked explicitly rather than by a throw.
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
     * FanCarePagingSource each time Pager asks, because a PagingSource can't be reused once it is
     * invalidated.
     */
    override suspend fun getChatPagingData(): Flow<PagingData<FanCareItem>> {
        // api and utilAPI are taken from this repository each time the factory runs, so every new
        // source shares the same services.
        return Pager(
            config = PagingConfig(pageSize = 10, enablePlaceholders = true),
            pagingSourceFactory = { FanCarePagingSource(api, utilAPI) }
        ).flow
    }

    /**
     * The arguments reach SendChatContinuation in its own order (text, accessToken, this, channel,
     * isReply, timestamp, artistName, musicName, active, playbackStatus, platform), which differs
     * from this signature, so any change must match by position.
     */
    override suspend fun updateChatProfile(
        channel: String,
        text: String,
        locale: String?,
        confidence: Float?,
        accessToken: String?,
        artistName: String?,
        musicName: String?,
        active: Boolean?,
        playbackStatus: String?,
        platform: String?,
        timestamp: Long?,
        isReply: Boolean?
    ): Flow<ApiResponse<Boolean>> = flow(
        SendChatContinuation(
            text, accessToken, this, channel, isReply, timestamp, artistName, musicName, active, playbackStatus, platform
        )
    ).flowOn(Dispatchers.IO)

    /**
     * Sends channelId and messageId as a ReportHistoryRequest to reportHistory; a missing flag
     * reads as false, and errors carry no code.
     */
    override suspend fun pinChatMessage(
        channelId: String,
        messageId: Long
    ): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.reportHistory(ReportHistoryRequest(channelId, messageId))
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(response.body()?.data?.success ?: false))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: ""))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Calls artistHeartBeat for the channel; the explicit Boolean? type lets the success value go
     * out as it comes, and errors carry no code.
     */
    override suspend fun getChatStatus(channel: String): Flow<ApiResponse<Boolean?>> = flow<ApiResponse<Boolean?>> {
        try {
            val response = api.artistHeartBeat(channel)
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(response.body()!!.data!!.success))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Sends audio as a fan care DM: mediaUrl, the optional duration and the waveform go into an
     * Audio, with images, text and video null.
     */
    override suspend fun sendChatMedia(
        channelId: String,
        mediaUrl: String,
        duration: Double?,
        waveForm: List<Float>
    ): Flow<ApiResponse<FanCareItem>> = flow {
        try {
            val response = api.sendFanCareDM(
                channelId,
                ApiFanCareItem(images = null, text = null, video = null, audio = Audio(mediaUrl, duration, waveForm))
            )
            if (response.isSuccessful) {
                val data = response.body()?.data?.fancareItem?.toEvent()
                if (data != null) {
                    emit(ApiResponse.SuccessResponse(data =data ))
                } else {
                    // As in getChatMessageRange, a 2xx reply without an item becomes
                    // ErrorResponse("").
                    emit(ApiResponse.ErrorResponse(""))
                }
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()?.string() ?: ""))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    // Wraps the chat API calls in flows that run on the IO dispatcher.
    override suspend fun resetSecretMemory(chatroomId: Long): Flow<ApiResponse<Boolean>> =
        flow {
            try {
                // Clears the secret memory of chatroomId; a missing body or data throws into the
                // catch, and failures carry the HTTP code.
                val response = api.resetSecretMemory(chatroomId)
                if (response.isSuccessful) {
                    val body = response.body()
                    emit(ApiResponse.SuccessResponse(body!!.data!!.success))
                } else {
                    val errorBody = response.errorBody()
                    val error = errorBody!!.string()
                    val code = response.code()
                    emit(ApiResponse.ErrorResponse(error, code))
                }
            } catch (e: Exception) {
                emit(ApiResponse.ErrorResponse(e.message ?: ""))
            }
        }.flowOn(Dispatchers.IO)

    /**
     * Sends a music card as a DM on the channel, unlike sendChatAttachment, which posts through
     * sendFanCare without a channel; storefront is required here.
     */
    override suspend fun editChatMessage(
        channel: String,
        music: MusicSearchItemModel,
        storefront: String
    ): Flow<ApiResponse<FanCareItem>> = flow {
        try {
            // The local value is named like the MusicCard type; within this block the name refers
            // to the value.
            val MusicCard = music.toChatEntity(storefront)
            val request = ApiFanCareItem(
                images = null,
                video = null,
                text = null,
                audio = null,
                musicCard = MusicCard
            )
            val response = api.sendFanCareDM(channel, request)
            if (response.isSuccessful) {
                val body = response.body()
                // A successful response with no fancare item throws here and is reported as an
                // error with an empty message.
                val item = body!!.data!!.fancareItem!!.let { ModelMappers.toEvent(it) }
                emit(ApiResponse.SuccessResponse(item))
            } else {
                val error = response.errorBody()!!.string()
                emit(ApiResponse.ErrorResponse(error))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Sends a reminder greeting to the channel; a missing body or data surfaces as ErrorResponse,
     * and errors carry no code.
     */
    override suspend fun sendReminderGreeting(channel: String): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.sendReminderGreeting(channel)
            if (response.isSuccessful) {
                val body = response.body()
                emit(ApiResponse.SuccessResponse(body!!.data!!.success))
            } else {
                val error = response.errorBody()!!.string()
                emit(ApiResponse.ErrorResponse(error))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Adds an emoji reaction: the emoji is wrapped in EmojiRequest and sent for the message at
     * timestamp in the channel, with replies handled as in sendReminderGreeting.
     */
    override suspend fun setChatTopic(
        channel: String,
        timestamp: Long,
        emoji: String,
    ): Flow<ApiResponse<Boolean>> = flow {
        try {
            val emojiRequest = EmojiRequest(emoji)
            val response = api.sendEmoji(channel, timestamp, emojiRequest)
            if (response.isSuccessful) {
                val body = response.body()
                emit(ApiResponse.SuccessResponse(body!!.data!!.success))
            } else {
                val error = response.errorBody()!!.string()
                emit(ApiResponse.ErrorResponse(error))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun getChatPagingDataSecond(
        chatroomId: Long,
    ): Flow<PagingData<FanCareReplyItem>> {
        // Built like getChatPagingData, but each FanCareReplyPagingSource is also given
        // chatroomId, so every pager from this method is tied to one chatroom.
        return Pager(
            config = PagingConfig(
                pageSize = 10,
                enablePlaceholders = true
            ),
            pagingSourceFactory = { FanCareReplyPagingSource(api, utilAPI, chatroomId) }
        ).flow
    }

    // Wraps ChatAPI calls; each method returns a flow that runs on the IO dispatcher
    // and reports failures as ApiResponse.ErrorResponse instead of throwing.
    override suspend fun unmuteChannelByFan(channel: String): Flow<ApiResponse<Boolean>> = flow {
        // A 2xx reply without a flag reads as false; failures carry the HTTP code.
        try {
            val response = api.unmuteChannelByFan(channel)
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(response.body()?.data?.success ?: false))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string(), response.code()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Records a view of the channel, telling the server whether it is the companion chat; missing
     * data surfaces as ErrorResponse, and errors carry no code.
     */
    override suspend fun updateViewTime(
        channel: String,
        isCompanion: Boolean,
    ): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.updateViewTime(channel, isCompanion)
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(response.body()!!.data!!.success))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * uploadCompanionCallFileFlow receives the file before the channel, then fileName, an order
     * unlike this signature; the emitted String? comes from that helper.
     */
    override suspend fun uploadChatFile(
        channel: String,
        file: File,
        fileName: String,
    ): Flow<ApiResponse<String?>> = uploadCompanionCallFileFlow(this, file, channel, fileName).flowOn(Dispatchers.IO)

    /**
     * uploadCallFileFlow receives channel, eventId and fileType after this repository.
     */
    override suspend fun getChatFileUrl(
        eventId: Long,
        channel: String,
        fileType: String,
    ): Flow<ApiResponse<String?>> = uploadCallFileFlow(this, channel, eventId, fileType).flowOn(Dispatchers.IO)

    /**
     * uploadCallVideoFlow is called with the same argument order as uploadCallFileFlow above.
     */
    override suspend fun getChatThumbnail(
        eventId: Long,
        channel: String,
        fileType: String,
    ): Flow<ApiResponse<String?>> = uploadCallVideoFlow(this, channel, eventId, fileType).flowOn(Dispatchers.IO)

    /**
     * Sets the channel's agentOn value through updateChannelInfo, wrapped in UpdateChannelRequest;
     * a missing body or data surfaces as ErrorResponse.
     */
    override suspend fun setChatVisibility(
        channel: String,
        agentOn: Boolean,
    ): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.updateChannelInfo(
                channel,
                UpdateChannelRequest(agentOn)
            )
            if (response.isSuccessful) {
                emit(ApiResponse.SuccessResponse(response.body()!!.data!!.success))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Sends a video as a fan care DM on the channel and returns the created item; createChat feeds
     * it a formatted duration string.
     */
    override suspend fun createChatGroup(
        channel: String,
        url: String,
        thumbnail: String,
        duration: String,
    ): Flow<ApiResponse<FanCareItem>> = flow {
        try {
            // The Video goes into ApiFanCareItem by position, sixth of eleven arguments, so the
            // field it fills follows the order of that constructor's parameters; the other ten are
            // null.
            val response = api.sendFanCareDM(
                channel,
                ApiFanCareItem(
                    null, null, null, null, null,
                    Video(url, thumbnail, duration),
                    null, null, null, null, null,
                )
            )
            if (response.isSuccessful) {
                // A successful reply without fancareItem throws here and is reported as an error
                // with an empty message.
                emit(ApiResponse.SuccessResponse(response.body()!!
                    .data!!.fancareItem!!.toEvent()))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)
}
