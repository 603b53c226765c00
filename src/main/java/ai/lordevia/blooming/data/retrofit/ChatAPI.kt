/*
 * Collects the Retrofit endpoints behind chat: call configuration and call-session records, chat
 * rooms and their history, mute state, voice audio, AI drafts, companion chat, emoji reactions,
 * the message queue and fan-care posts. A channel is addressed by a String channel_name in the
 * path, while call sessions, chat rooms, fan-care items and queue entries use numeric ids. Most
 * methods return Response<BaseResponse<T>>, so callers check the HTTP status and then unwrap the
 * envelope. The four methods that return ResponseBody hand back raw bytes, which the caller must
 * read and close.
 */
package ai.lordevia.blooming.data.retrofit

import ai.lordevia.blooming.data.base.BaseResponse
import api.model.FanCareItem
import api.model.SendAnniversaryMessageReq
import app.dto.ArtistChatRoomsResponse
import app.dto.ArtistSuggestionsResponse
import app.dto.CallConfigResponse
import app.dto.CallSessionsResponse
import app.dto.ChannelStatusResponse
import app.dto.ChatHeartResponse
import app.dto.ChatroomPairResponse
import app.dto.CompanionChatRoomResponse
import app.dto.CompanionHistoryResponse
import app.dto.CreateChatRoomResponse
import app.dto.DmChatRoomsResponse
import app.dto.DraftResponse
import app.dto.ExperienceMessageResponse
import app.dto.FanCareRepliesResponse
import app.dto.FanCareResponse
import app.dto.FreeTrialInfoResponse
import app.dto.GetChatResponse
import app.dto.HistoryContentsResponse
import app.dto.HistoryResponse
import app.dto.MessageQueueResponse
import app.dto.MutedChannelResponse
import app.dto.SecretChatroomResponse
import app.dto.SendFanCareResponse
import app.dto.SuccessResponse
import app.dto.UserSigResponse
import app.dto.UserSummaryResponse
import okhttp3.ResponseBody
import app.request.CallSessionMetadataRequest
import app.request.CreateChatRoomRequest
import app.request.EmojiRequest
import app.request.FancareExperienceRequest
import app.request.LogDraftSelectionRequest
import app.request.ReportHistoryRequest
import app.request.SendChatRequest
import app.request.SendCompanionChatRequest
import app.request.UpdateCallSessionRequest
import app.request.UpdateChannelRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface ChatAPI {
    @GET("api/tenants/call-config")
    suspend fun getCallConfig(): Response<BaseResponse<CallConfigResponse>>

    @POST("api/chats/call-session/{sessionId}/add-usage")
    suspend fun addCallUsage(@Path("sessionId") sessionId: Long): Response<BaseResponse<SuccessResponse>>

    /**
     * This PATCH shares its path with updateCallSession below and differs only in the body type.
     * Which fields reach the server therefore depends on which of the two methods the caller
     * picks.
     */
    @PATCH("api/chats/call-session")
    suspend fun updateCallSessionMetadata(@Body request: CallSessionMetadataRequest): Response<BaseResponse<SuccessResponse>>

    /**
     * Call sessions page by a last_id cursor. When the caller omits sortBy and order, Kotlin fills
     * in created_at and DESC, which gives newest first. A null last_id is left out of the URL, as
     * on a first request.
     */
    @GET("api/chats/call-session")
    suspend fun getCallSessions(
        @Query("channel_name") channelName:String,
        @Query("size")size:Int,
        @Query("last_id") last_id:Long?,
        @Query("sort_by") sortBy: String = "created_at",
        @Query("order") order: String = "DESC"
    ):Response<BaseResponse<CallSessionsResponse>>

    @DELETE("api/chats/call-session/{sessionId}")
    suspend fun deleteCallSession(
        @Path("sessionId") sessionId:Long
    ):Response<BaseResponse<SuccessResponse>>

    @PATCH("api/chats/call-session")
    suspend fun updateCallSession(
        @Body request: UpdateCallSessionRequest
    ):Response<BaseResponse<SuccessResponse>>

    @GET("api/chats/chatrooms/free-trial")
    suspend fun getFreeTrialInfo(): Response<BaseResponse<FreeTrialInfoResponse>>

    @GET("api/chats/user-sig")
    suspend fun getUserSig(): Response<BaseResponse<UserSigResponse>>

    @POST("api/chats/chatrooms")
    suspend fun createChatRoom(@Body request: CreateChatRoomRequest): Response<BaseResponse<CreateChatRoomResponse>>

    /**
     * The text goes in the query string, so Retrofit URL-encodes it, and a null language is
     * dropped from the URL.
     */
    @GET("api/chats/check")
    suspend fun checkChatText(
        @Query("text") text: String,
        @Query("channel_name") channelName: String,
        @Query("language") language: String?
    ): Response<BaseResponse<SuccessResponse>>

    /**
     * A message is identified by its channel plus a Long timestamp in the path. deleteEmoji and
     * sendEmoji address the same message the same way and append /emoji.
     */
    @DELETE("api/chats/chatrooms/{channel_name}/history/{timestamp}")
    suspend fun deleteChat(
        @Path("channel_name") channelName: String,
        @Path("timestamp") timestamp: Long
    ): Response<BaseResponse<SuccessResponse>>

    /**
     * There are two mute paths. This one sends a timestamp query, and muteChannelByFan posts to
     * mute-by-fan with no parameters. Each is undone by a DELETE on its own path:
     * deleteMuteChannel for this one and unmuteChannelByFan for the other.
     */
    @POST("api/chats/chatrooms/{channel_name}/mute")
    suspend fun muteChannel(
        @Path("channel_name") channelName: String,
        @Query("timestamp") timestamp: Long
    ): Response<BaseResponse<SuccessResponse>>

    @POST("api/chats/chatrooms/{channel_name}/mute-by-fan")
    suspend fun muteChannelByFan(
        @Path("channel_name") channelName: String
    ): Response<BaseResponse<SuccessResponse>>

    @GET("api/chats/chatrooms/muted")
    suspend fun getMutedChannelList(): Response<BaseResponse<MutedChannelResponse>>

    @DELETE("api/chats/chatrooms/{channel_name}/mute")
    suspend fun deleteMuteChannel(
        @Path("channel_name") channelName: String
    ): Response<BaseResponse<SuccessResponse>>

    @DELETE("api/chats/chatrooms/{channel_name}/mute-by-fan")
    suspend fun unmuteChannelByFan(
        @Path("channel_name") channelName: String
    ): Response<BaseResponse<SuccessResponse>>

    @GET("api/chats/{channel_name}/status")
    suspend fun getChannelStatus(
        @Path("channel_name") channelName: String
    ): Response<BaseResponse<ChannelStatusResponse>>

    @GET("api/chats/chatrooms/{channel_name}")
    suspend fun getChat(
        @Path("channel_name") channelName: String,
    ): Response<BaseResponse<GetChatResponse>>

    @GET("api/artists/{artist_id}/call-audio")
    suspend fun getHelloVoice(
        @Path("artist_id") artistId: Long,
        @Query("language") language: String
    ): Response<ResponseBody>

    @GET("api/chats/voice")
    @Streaming
    suspend fun getVoice(
        @Query("text") text: String,
        @Query("user_id") userId: Long,
        @Query("language") language: String
    ): Response<ResponseBody>

    /**
     * inactivity_count is passed through as given, and the body is buffered in full like
     * getHelloVoice's.
     */
    @GET("api/chats/{channel_name}/voice-nudge")
    suspend fun getVoiceNudge(
        @Path("channel_name") channelName: String,
        @Query("inactivity_count") inactivityCount: Int
    ): Response<ResponseBody>

    @GET("api/chats/{channel_name}/user-summary")
    suspend fun getUserSummary(
        @Path("channel_name") channelName: String,
    ): Response<BaseResponse<UserSummaryResponse>>

    @GET("api/chats/{channel_name}/ai-draft")
    suspend fun getDrafts(
        @Path("channel_name") channelName: String,
    ): Response<BaseResponse<DraftResponse>>

    @POST("api/chats/{channel_name}/ai-draft-log")
    suspend fun logDraftSelection(
        @Path("channel_name") channelName: String,
        @Body request: LogDraftSelectionRequest
    ): Response<BaseResponse<SuccessResponse>>

    /**
     * Unlike the other paged calls here, lastId is a non-null Long, so the caller must always
     * supply a cursor value.
     */
    @GET("api/chats/chatrooms/{channel_name}/history")
    suspend fun getChatHistory(
        @Path("channel_name") channelName: String,
        @Query("last_id") lastId: Long
    ): Response<BaseResponse<HistoryResponse>>

    /**
     * Contents page by a compound cursor of last_id and last_sent_at, and each one is omitted when
     * null. Types is a single String, so any list of types has to be joined into one value by the
     * caller. Because the Boolean is non-null, check_total_size is always sent as true or false.
     */
    @GET("api/chats/chatrooms/{channel_name}/history-contents")
    suspend fun getHistoryContents(
        @Path("channel_name") channelName: String,
        @Query("types")types: String,
        @Query("size") size: Int,
        @Query("last_id") lastId: Long?,
        @Query("last_sent_at") lastSentAt: String?,
        @Query("check_total_size") checkTotalSize: Boolean,
    ): Response<BaseResponse<HistoryContentsResponse>>

    @GET("api/chats/chatrooms/with-secret")
    suspend fun getChatRoomsWithSecret(): Response<BaseResponse<DmChatRoomsResponse>>

    @GET("api/chats/chatrooms/by-artist/{artistId}")
    suspend fun getChatroomsByArtist(
        @Path("artistId") artistId: Long
    ): Response<BaseResponse<ChatroomPairResponse>>

    @GET("api/chats/heart")
    suspend fun getChatHeart(
        @Query("relation_id") relationId: Long
    ): Response<BaseResponse<ChatHeartResponse>>

    @GET("api/chats/chatrooms/companion")
    suspend fun getCompanionChatRoom(): Response<BaseResponse<CompanionChatRoomResponse>>

    /**
     * A null lastId leaves last_id out of the URL, as on a first request.
     */
    @GET("api/chats/chatrooms/companion/history")
    suspend fun getCompanionHistory(
        @Query("last_id") lastId: Long?
    ): Response<BaseResponse<CompanionHistoryResponse>>

    @POST("api/chats/send-companion-chat-message")
    suspend fun sendCompanionChatMessage(
        @Body body: SendCompanionChatRequest
    ): Response<BaseResponse<SuccessResponse>>

    @DELETE("api/chats/chatrooms/{channel_name}/history/{timestamp}/emoji")
    suspend fun deleteEmoji(
        @Path("channel_name") channelName: String,
        @Path("timestamp") timestamp: Long
    ): Response<BaseResponse<SuccessResponse>>

    @POST("api/chats/chatrooms/{channel_name}/history/{timestamp}/emoji")
    suspend fun sendEmoji(
        @Path("channel_name") channelName: String,
        @Path("timestamp") timestamp: Long,
        @Body request: EmojiRequest
    ): Response<BaseResponse<SuccessResponse>>

    @POST("api/chats/{channel_name}/send")
    suspend fun sendChat(
        @Path("channel_name") channelName: String,
        @Body body: SendChatRequest
    ): Response<BaseResponse<SuccessResponse>>

    /**
     * This takes the same SendChatRequest body as sendChat but returns the raw response body
     * instead of a BaseResponse.
     */
    @POST("api/chats/{channel_name}/send-voice")
    suspend fun sendVoice(
        @Path("channel_name") channelName: String,
        @Body request: SendChatRequest
    ): Response<ResponseBody>

    @POST("api/reports/history")
    suspend fun reportHistory(@Body body: ReportHistoryRequest): Response<BaseResponse<SuccessResponse>>

    @POST("api/chats/chatrooms/{chatroomId}/secret")
    suspend fun createOrGetSecretChatroom(
        @Path("chatroomId") chatroomId: Long
    ): Response<BaseResponse<SecretChatroomResponse>>

    @POST("api/chats/chatrooms/{chatroomId}/reset-memory")
    suspend fun resetSecretMemory(
        @Path("chatroomId") chatroomId: Long
    ): Response<BaseResponse<SuccessResponse>>

    /**
     * The no-cache headers make an installed OkHttp cache revalidate with the server instead of
     * reusing a stored room list.
     */
    @Headers(
        "Cache-Control: no-cache",
        "Pragma: no-cache"
    )
    /**
     * Rooms page by a cursor made of the last row's unread count and chat time, and both are
     * omitted when null. When the caller leaves size out, Kotlin sends size=100.
     */
    @GET("api/chats/chatrooms/artist")
    suspend fun getArtistChatRooms(
        @Query("sort_by") sortBy: String,
        @Query("last_unread_message") lastUnreadMessage: Int? = null,
        @Query("last_chattime") lastChattime: String? = null,
        @Query("size") size: Int = 100
    ): Response<BaseResponse<ArtistChatRoomsResponse>>

    @GET("api/chats/chatrooms/suggestion")
    suspend fun getArtistSuggestions(): Response<BaseResponse<ArtistSuggestionsResponse>>

    @GET("api/chats/chatrooms/search")
    suspend fun searchChatRooms(
        @Query("text") text: String
    ): Response<BaseResponse<ArtistChatRoomsResponse>>

    @POST("api/chats/chatrooms/{channel_name}/artist-view")
    suspend fun artistHeartBeat(
        @Path("channel_name") channelName: String
    ): Response<BaseResponse<SuccessResponse>>

    /**
     * is_companion is non-null, so it always appears in the query as true or false.
     */
    @POST("api/chats/chatrooms/{channel_name}/view")
    suspend fun updateViewTime(
        @Path("channel_name") channelName: String,
        @Query("is_companion") isCompanion: Boolean
    ): Response<BaseResponse<SuccessResponse>>

    @POST("api/chats/{channel_name}/send-reminder-greeting")
    suspend fun sendReminderGreeting(
        @Path("channel_name") channelName: String
    ): Response<BaseResponse<SuccessResponse>>

    /**
     * When channelName is left at null, the channel_name query is dropped and the request becomes
     * a plain GET of the queue.
     */
    @GET("api/message-queue")
    suspend fun getMessageQueue(
        @Query("channel_name") channelName: String? = null
    ): Response<BaseResponse<MessageQueueResponse>>

    @DELETE("api/message-queue/{message_queue_id}")
    suspend fun deleteMessageQueue(
        @Path("message_queue_id") messageQueueId: Long
    ): Response<BaseResponse<SuccessResponse>>

    @PATCH("api/chats/chatrooms/{channel_name}")
    suspend fun updateChannelInfo(
        @Path("channel_name") channelName: String,
        @Body request: UpdateChannelRequest
    ): Response<BaseResponse<SuccessResponse>>

    /**
     * Fan-care posts and their replies both page by size plus a nullable last_id. Replies are
     * scoped by fancare_id in the query.
     */
    @GET("api/fancare")
    suspend fun getFanCare(
        @Query("size") size: Int,
        @Query("last_id") lastId: Long?
    ): Response<BaseResponse<FanCareResponse>>

    @GET("api/fancare/replies")
    suspend fun getFanCareReplies(
        @Query("fancare_id") fancareId: Long,
        @Query("size") size: Int,
        @Query("last_id") lastId: Long?
    ): Response<BaseResponse<FanCareRepliesResponse>>

    /**
     * This posts a FanCareItem and gets a FanCareItem back inside the envelope. sendFanCareDM
     * posts the same type to one channel path instead.
     */
    @POST("api/fancare")
    suspend fun sendFanCare(
        @Body body: FanCareItem
    ): Response<BaseResponse<FanCareItem>>

    @POST("api/chats/{channel_name}/send-fancare-dm")
    suspend fun sendFanCareDM(
        @Path("channel_name") channelName: String,
        @Body body: FanCareItem
    ): Response<BaseResponse<SendFanCareResponse>>

    /**
     * The envelope's data is typed Any, so whatever the converter produces is left for the caller
     * to inspect.
     */
    @POST("api/chats/anniversary")
    suspend fun sendAnniversaryMessage(
        @Body request: SendAnniversaryMessageReq
    ): Response<BaseResponse<Any>>

    /**
     * Unlike the other deletes here, the id travels as the fancare_id query instead of in the
     * path.
     */
    @DELETE("api/fancare")
    suspend fun deleteFanCare(
        @Query("fancare_id") fancareId: Long
    ): Response<BaseResponse<SuccessResponse>>

    @POST("api/fancare/experience")
    suspend fun postFancareExperience(
        @Body body: FancareExperienceRequest
    ): Response<BaseResponse<ExperienceMessageResponse>>
}
