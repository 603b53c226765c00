package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.base.BaseResponse
import ai.lordevia.blooming.data.base.apiCall
import ai.lordevia.blooming.data.retrofit.ChatAPI
import ai.lordevia.blooming.data.retrofit.SpotifyAPI
import ai.lordevia.blooming.data.retrofit.UserAPI
import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.ArtistModel
import ai.lordevia.blooming.domain.model.AssetType
import ai.lordevia.blooming.domain.model.ChannelStatusModel
import ai.lordevia.blooming.domain.model.ClaimRewardModel
import ai.lordevia.blooming.domain.model.CodeStatus
import ai.lordevia.blooming.domain.model.CompanionHistoryItemModel
import ai.lordevia.blooming.domain.model.DraftAction
import ai.lordevia.blooming.domain.model.FanCareItemModel
import ai.lordevia.blooming.domain.model.FanCareReplyItemModel
import ai.lordevia.blooming.domain.model.HeartbeatModel
import ai.lordevia.blooming.domain.model.MutedChannelModel
import ai.lordevia.blooming.domain.model.PayLedgerModel
import ai.lordevia.blooming.domain.model.PayLedgerResponseModel
import ai.lordevia.blooming.domain.model.PendingShippingInfoModel
import ai.lordevia.blooming.domain.model.PlanModel
import ai.lordevia.blooming.domain.model.ScheduledPaymentModel
import ai.lordevia.blooming.domain.model.SubscribeResultModel
import ai.lordevia.blooming.domain.model.UserProfileModel
import ai.lordevia.blooming.domain.model.UserRewardItemModel
import ai.lordevia.blooming.domain.model.UserRewardsModel
import ai.lordevia.blooming.domain.model.UserSummaryModel
import ai.lordevia.blooming.domain.model.UserSummaryDetailModel
import ai.lordevia.blooming.domain.model.OriginMessageModel
import ai.lordevia.blooming.domain.model.InviterModel
import ai.lordevia.blooming.domain.model.MemberModel
import ai.lordevia.blooming.domain.model.MembershipModel
import ai.lordevia.blooming.domain.model.RelationModel
import androidx.paging.map
import api.model.FanCareItem as ApiFanCareItem
import app.mapper.toEvent
import ai.lordevia.blooming.domain.model.ValidateCodeModel
import ai.lordevia.blooming.domain.model.VideoModel
import ai.lordevia.blooming.domain.model.spotify.SpotifyUserProfileModel
import ai.lordevia.blooming.domain.repository.ChatRepository
import ai.lordevia.blooming.domain.repository.EventRepository
import ai.lordevia.blooming.domain.repository.GeoIpRepository
import ai.lordevia.blooming.domain.repository.MembershipRepository
import ai.lordevia.blooming.domain.repository.PayLedgerRepository
import ai.lordevia.blooming.domain.repository.RewardRepository
import ai.lordevia.blooming.domain.repository.SpotifyRepository
import ai.lordevia.blooming.domain.repository.SubscribeRepository
import ai.lordevia.blooming.domain.repository.UserRepository
import ai.lordevia.blooming.domain.response.GetChatResponseModel
import ai.lordevia.blooming.domain.model.ChatItemModel
import androidx.paging.PagingData
import api.ArtistApi
import api.ChatApi
import api.ConfigProvider
import api.EventApi
import api.MembershipService
import api.RewardService
import api.SessionApi
import api.TokenProvider
import api.model.MusicData
import api.model.SendAnniversaryMessageReq
import api.model.Video
import app.dto.SuccessResponse
import app.model.MediaType2
import ai.lordevia.blooming.data.retrofit.RewardAPI
import api.model.toRemote
import app.mapper.toSongDetail
import app.request.ClaimRewardRequest
import app.request.BanRequest
import app.request.EmojiRequest
import app.request.LogDraftSelectionRequest
import app.request.MinorModePasswordRequest
import app.request.ReportHistoryRequest
import app.request.SendChatRequest
import app.request.SendCompanionChatRequest
import app.request.UpdateCallSessionRequest
import app.request.UpdateChannelRequest
import app.result.ApiResponse
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import okhttp3.ResponseBody
import org.koin.core.module.Module
import retrofit2.Response

/**
 * Registers the domain repositories that the domain use cases take, each as a singleton in the
 * root scope. RoomRepository and UtilRepository are bound in AppModules; ArtistRepository,
 * AlarmRepository, PlayListRepository and ReportRepository stay unbound, since no registered
 * definition takes them.
 */
object RepositoryModule : (Module) -> Unit {
    /**
     * Each repository is an anonymous object over the built repositories (the api.* services) or,
     * where no built repository makes the call, straight over the Retrofit API. Results come back
     * as ApiState, the built ApiResponse turned over one to one.
     */
    override fun invoke(m: Module) {
        // Every single below is declared on m. Koin builds each one lazily on its first lookup and
        // hands back the same instance afterwards.
        with(m) {
            single<ChatRepository> {
                // The anonymous object keeps the definition's Scope, so each get<...>() in its
                // methods resolves from that scope at call time. Methods on get<ChatApi>() return
                // the built service's flow through state(). Methods on get<ChatAPI>() make the
                // Retrofit call through success(), call() or stream().
                object : ChatRepository {
                    override suspend fun getChat(channel: String): Flow<ApiState<GetChatResponseModel>> =
                        get<ChatApi>().getChat(channel).state { it.toDomain() }

                    /**
                     * The built history list passes through unchanged, with no per-item mapping.
                     */
                    override suspend fun getChatHistory(channel: String, lastId: Long): Flow<ApiState<List<ChatItemModel>>> =
                        get<ChatApi>().getChatHistory(channel, lastId).state { it }

                    /**
                     * agentOn travels in the request body as an UpdateChannelRequest. The emitted
                     * Boolean is the reply's success field, taken through success().
                     */
                    override suspend fun updateChannelInfo(channel: String, agentOn: Boolean): Flow<ApiState<Boolean>> =
                        success { get<ChatAPI>().updateChannelInfo(channel, UpdateChannelRequest(agentOn)) }

                    /**
                     * Music data is attached only when an access token is given, as the chat
                     * screens send it.
                     */
                    override suspend fun sendChat(
                        channel: String, text: String, locale: String, confidence: Float?, accessToken: String?,
                        artistName: String?, musicName: String?, active: Boolean?, playbackStatus: String?,
                        platform: String?, timestamp: Long?, isReply: Boolean?,
                    ): Flow<ApiState<Boolean>> {
                        // With accessToken "t" and every other music argument null, this builds
                        // MusicData("t", "", "", false, "stop", null). platform is the one field
                        // passed on as null.
                        val music = accessToken?.let {
                            MusicData(it, artistName ?: "", musicName ?: "", active ?: false, playbackStatus ?: "stop", platform)
                        }
                        return success {
                            // Only text, isReply, timestamp and the music data go into the
                            // request; every other SendChatRequest field keeps its default.
                            get<ChatAPI>().sendChat(channel, SendChatRequest(text = text, isReply = isReply, timeStamp = timestamp, musicData = music))
                        }
                    }

                    /**
                     * A missing userSummary gives a null detail model, and a missing recentTopics
                     * list stays null instead of becoming empty.
                     */
                    override suspend fun getUserSummary(channelName: String): Flow<ApiState<UserSummaryModel>> =
                        get<ChatApi>().getUserSummary(channelName).state { u ->
                            UserSummaryModel(u.friendDays, u.heartPoint, u.language, u.birthDate, u.gender, u.userSummary?.let { d ->
                                UserSummaryDetailModel(
                                    d.location, d.mainHobbies, d.recentTopics?.map { UserSummaryDetailModel.RecentTopicModel(it.date, it.content) },
                                    d.shortSummary, d.specialNotes, d.idolFavorites, d.personalityType, d.pastPhysicalMeetings,
                                )
                            })
                        }

                    /**
                     * Missing ids become empty strings, so the pair never holds null, and a caller
                     * sees "" wherever the server sent no value.
                     */
                    override suspend fun getUserSig(): Flow<ApiState<Pair<String, String>>> =
                        call({ get<ChatAPI>().getUserSig() }) { Pair(it.userId.orEmpty(), it.userSig.orEmpty()) }

                    /**
                     * text, channel and language go to the Retrofit method as separate arguments,
                     * and the result is the reply's success field.
                     */
                    override suspend fun checkChatText(text: String, channel: String, language: String): Flow<ApiState<Boolean>> =
                        success { get<ChatAPI>().checkChatText(text, channel, language) }

                    override suspend fun deleteFanCare(fanCareId: Long): Flow<ApiState<Boolean>> =
                        success { get<ChatAPI>().deleteFanCare(fanCareId) }

                    override suspend fun getFanCare(): Flow<PagingData<FanCareItemModel>> =
                        get<ChatApi>().getChatPagingData().map { page -> page.map { it.toDomain() } }

                    /**
                     * This uses the same two-level map as getFanCare, scoped by fanCareId, and
                     * converts items with the FanCareReplyItem extension.
                     */
                    override suspend fun getFanCareReplies(fanCareId: Long): Flow<PagingData<FanCareReplyItemModel>> =
                        get<ChatApi>().getChatPagingDataSecond(fanCareId).map { page -> page.map { it.toDomain() } }

                    override suspend fun sendFanCare(text: String, image: List<String>, video: VideoModel?): Flow<ApiState<FanCareItemModel>> =
                        call({
                            get<ChatAPI>().sendFanCare(
                                ApiFanCareItem(text = text, images = image, video = video?.let { Video(it.url, it.thumbnail, it.duration, null) }),
                            )
                        }) { it.toEvent().toDomain() }

                    /**
                     * The DM goes through the built getChatMessageRange call with channel, text,
                     * origin timestamp and reply id in that order; both optional ids may be null.
                     */
                    override suspend fun sendFanCareDM(
                        channel: String, text: String, originTimeStamp: Long?, fanCareReplyId: Long?,
                    ): Flow<ApiState<FanCareItemModel>> =
                        get<ChatApi>().getChatMessageRange(channel, text, originTimeStamp, fanCareReplyId).state { it.toDomain() }

                    override suspend fun muteChannelByFan(channel: String): Flow<ApiState<Boolean>> =
                        success { get<ChatAPI>().muteChannelByFan(channel) }

                    override suspend fun unmuteChannelByFan(channel: String): Flow<ApiState<Boolean>> =
                        success { get<ChatAPI>().unmuteChannelByFan(channel) }

                    /**
                     * Each queued message becomes a FanCareItemModel, and an empty queue gives an
                     * empty list.
                     */
                    override suspend fun getMessageQueue(channel: String): Flow<ApiState<List<FanCareItemModel>>> =
                        get<ChatApi>().getMessageQueue(channel).state { list -> list.map { it.toDomain() } }

                    override suspend fun deleteMessageQueue(id: Long): Flow<ApiState<Boolean>> =
                        success { get<ChatAPI>().deleteMessageQueue(id) }

                    /**
                     * Each built channel becomes an anonymous MutedChannelModel holding copies of
                     * its four fields.
                     */
                    override suspend fun getMutedChannelList(): Flow<ApiState<List<MutedChannelModel>>> =
                        get<ChatApi>().getMutedChannelList().state { list ->
                            list.map { c ->
                                object : MutedChannelModel {
                                    override val id = c.id
                                    override val name = c.name
                                    override val profileImage = c.profileImage
                                    override val channel = c.channel
                                }
                            }
                        }

                    override suspend fun deleteMuteChannel(channel: String): Flow<ApiState<Boolean>> =
                        success { get<ChatAPI>().deleteMuteChannel(channel) }

                    /**
                     * The image list goes through the built getChatMessages call, and the reply is
                     * converted with the FanCareItem extension.
                     */
                    override suspend fun sendChatImage(channel: String, image: List<String>): Flow<ApiState<FanCareItemModel>> =
                        get<ChatApi>().getChatMessages(channel, image).state { it.toDomain() }

                    /**
                     * This delegates to the String-duration overload below. A duration of 15
                     * becomes "15", so both overloads reach createChatGroup with the same text.
                     */
                    override suspend fun sendChatVideo(channel: String, url: String, thumbnail: String, duration: Long): Flow<ApiState<FanCareItemModel>> =
                        sendChatVideo(channel, url, thumbnail, duration.toString())

                    /**
                     * The reply body comes back as an InputStream through stream(); silentCount is
                     * passed on unchanged.
                     */
                    override suspend fun getVoiceNudge(channel: String, silentCount: Int): Flow<ApiState<InputStream>> =
                        stream { get<ChatAPI>().getVoiceNudge(channel, silentCount) }

                    /**
                     * The mapper ignores the body and returns true for whatever data apiCall hands
                     * it.
                     */
                    override suspend fun sendAnniversaryMessage(channel: String): Flow<ApiState<Boolean>> =
                        call({ get<ChatAPI>().sendAnniversaryMessage(SendAnniversaryMessageReq(channel)) }) { true }

                    /**
                     * A null language is sent as an empty string.
                     */
                    override suspend fun getVoice(text: String, botId: Long, language: String?): Flow<ApiState<InputStream>> =
                        stream { get<ChatAPI>().getVoice(text, botId, language.orEmpty()) }

                    override suspend fun getHelloAudio(artistId: Long, language: String): Flow<ApiState<InputStream>> =
                        stream { get<ChatAPI>().getHelloVoice(artistId, language) }

                    override suspend fun getChannelStatus(channel: String): Flow<ApiState<ChannelStatusModel>> =
                        get<ChatApi>().getChannelStatus(channel).state {
                            ChannelStatusModel(it.dailyFreeChatAvailable, it.freeTrialRemaining, it.status, it.chatAvailable)
                        }

                    /**
                     * channel and timestamp travel together in a ReportHistoryRequest body.
                     */
                    override suspend fun reportHistory(channel: String, timestamp: Long): Flow<ApiState<Boolean>> =
                        success { get<ChatAPI>().reportHistory(ReportHistoryRequest(channel, timestamp)) }

                    /**
                     * Only the drafts list from the reply is kept.
                     */
                    override suspend fun getDrafts(channel: String): Flow<ApiState<List<String>>> =
                        call({ get<ChatAPI>().getDrafts(channel) }) { it.drafts }

                    /**
                     * The request carries the enum's value property, not its name.
                     */
                    override suspend fun logDraftSelection(channel: String, draftText: String, action: DraftAction): Flow<ApiState<Boolean>> =
                        success { get<ChatAPI>().logDraftSelection(channel, LogDraftSelectionRequest(draftText, action.value)) }

                    /**
                     * The Long overload funnels into this one, so createChatGroup always receives
                     * the duration as text.
                     */
                    override suspend fun sendChatVideo(channel: String, url: String, thumbnail: String, duration: String): Flow<ApiState<FanCareItemModel>> =
                        get<ChatApi>().createChatGroup(channel, url, thumbnail, duration).state { it.toDomain() }

                    /** The room's channel and its history; an answer without a room is an error. */
                    override suspend fun getCompanionChatRoom(): Flow<ApiState<Pair<String, List<CompanionHistoryItemModel>>>> =
                        get<ChatApi>().getCompanionChatRoom().map { r ->
                            val room = r.data
                            // This is built by hand instead of with state() so that a null room is
                            // caught before it is read. A missing code falls back to 500 and a
                            // missing message to an empty string.
                            val state: ApiState<Pair<String, List<CompanionHistoryItemModel>>> =
                                if (r is ApiResponse.ErrorResponse || room == null) ApiState.Error(r.message.orEmpty(), r.code ?: 500)
                                else ApiState.Success(Pair(room.first, room.second))
                            state
                        }

                    /**
                     * Each companion send fills exactly one of the three request slots (text,
                     * images or video) and leaves the other two null.
                     */
                    override suspend fun sendCompanionChatMessage(text: String): Flow<ApiState<Unit>> =
                        companion(SendCompanionChatRequest(text, null, null))

                    override suspend fun sendCompanionChatImage(image: List<String>): Flow<ApiState<Unit>> =
                        companion(SendCompanionChatRequest(null, image, null))

                    /**
                     * A duration of 30 is sent as "30" by way of the String overload below.
                     */
                    override suspend fun sendCompanionChatVideo(url: String, thumbnail: String, duration: Long): Flow<ApiState<Unit>> =
                        sendCompanionChatVideo(url, thumbnail, duration.toString())

                    /**
                     * All companion video sends end here, with the fourth Video field null as in
                     * sendFanCare.
                     */
                    override suspend fun sendCompanionChatVideo(url: String, thumbnail: String, duration: String): Flow<ApiState<Unit>> =
                        companion(SendCompanionChatRequest(null, null, Video(url, thumbnail, duration, null)))

                    /**
                     * The empty lambda returns Unit, so a successful send arrives as
                     * ApiState.Success(Unit) and there is no flag to read.
                     */
                    private fun companion(request: SendCompanionChatRequest): Flow<ApiState<Unit>> =
                        call({ get<ChatAPI>().sendCompanionChatMessage(request) }) { }

                    /**
                     * lastId may be null, and a null history from the built call becomes an empty
                     * list.
                     */
                    override suspend fun getCompanionChatHistory(lastId: Long?): Flow<ApiState<List<CompanionHistoryItemModel>>> =
                        get<ChatApi>().getChatMembers(lastId).state { it.orEmpty() }

                    override suspend fun sendArtistHeartBeat(channel: String): Flow<ApiState<Boolean>> =
                        success { get<ChatAPI>().artistHeartBeat(channel) }

                    /**
                     * Only the text goes into the SendChatRequest, and the reply body is returned
                     * as an InputStream through stream().
                     */
                    override suspend fun sendChatAudio(channel: String, text: String, locale: String, confidence: Float?): Flow<ApiState<InputStream>> =
                        stream { get<ChatAPI>().sendVoice(channel, SendChatRequest(text = text)) }

                    override suspend fun updateViewTime(channel: String, isCompanion: Boolean): Flow<ApiState<Boolean>> =
                        success { get<ChatAPI>().updateViewTime(channel, isCompanion) }

                    /** The recording goes up through the built call upload, with no metadata. */
                    override suspend fun uploadCallFile(sessionId: Long, file: String): Flow<ApiState<String>> =
                        get<ChatApi>().getChatFileUrl(sessionId, file, "").state { it.orEmpty() }

                    /**
                     * toInt() truncates the duration toward zero: 12.9 becomes 12 and -0.5 becomes
                     * 0.
                     */
                    override suspend fun updateCallSession(sessionId: Long, url: String, duration: Double): Flow<ApiState<Boolean>> =
                        success { get<ChatAPI>().updateCallSession(UpdateCallSessionRequest(sessionId, url, duration.toInt())) }

                    /**
                     * The emoji travels in an EmojiRequest body, while channel and timestamp are
                     * passed as separate arguments.
                     */
                    override suspend fun sendEmoji(channel: String, timestamp: Long, emoji: String): Flow<ApiState<Boolean>> =
                        success { get<ChatAPI>().sendEmoji(channel, timestamp, EmojiRequest(emoji)) }

                    override suspend fun deleteEmoji(channel: String, timestamp: Long): Flow<ApiState<Boolean>> =
                        success { get<ChatAPI>().deleteEmoji(channel, timestamp) }

                    override suspend fun deleteChat(channel: String, timestamp: Long): Flow<ApiState<Boolean>> =
                        success { get<ChatAPI>().deleteChat(channel, timestamp) }

                    override suspend fun muteChannel(channel: String, timeStamp: Long): Flow<ApiState<Boolean>> =
                        success { get<ChatAPI>().muteChannel(channel, timeStamp) }
                }
            }
            // The Tencent IM session (SubscribeRepositoryImpl, built as SessionApi).
            single<SubscribeRepository> {
                // Each member forwards its channel or credentials unchanged to the built
                // SessionApi, and nullable string results are turned into empty strings.
                object : SubscribeRepository {
                    /**
                     * A null value from refreshToken is emitted as an empty string, so collectors
                     * never receive null.
                     */
                    override suspend fun subscribeCallback(channel: String): Flow<String> =
                        get<SessionApi>().refreshToken(channel).map { it.orEmpty() }

                    /**
                     * These three are plain forwards, and their return types come from
                     * SessionApi's clearSession, saveToken and removeToken.
                     */
                    override fun removeSubscribeCallback(channel: String) = get<SessionApi>().clearSession(channel)

                    override fun subscribeChannel(channel: String) = get<SessionApi>().saveToken(channel)

                    override fun unSubscribe(channel: String) = get<SessionApi>().removeToken(channel)

                    /** Tencent IM keeps no push channel of its own; answers as adding one does. */
                    override fun removePushNotificationChannel(channelName: String, deviceId: String): Flow<Boolean> = flowOf(true)

                    /**
                     * The numeric first value passes through, and a null second value becomes an
                     * empty string.
                     */
                    override suspend fun loginTencent(userId: String, userSig: String): Flow<Pair<Int, String>> =
                        get<SessionApi>().loadUserCredentials(userId, userSig).map { Pair(it.first, it.second.orEmpty()) }

                    /**
                     * Returns SessionApi.verifyPassword's Boolean flow unchanged, with channelName
                     * and deviceId as its two arguments.
                     */
                    override suspend fun addPushNotificationChannel(channelName: String, deviceId: String): Flow<Boolean> =
                        get<SessionApi>().verifyPassword(channelName, deviceId)
                }
            }
            // UserRepositoryImpl is built as ArtistApi; the calls it lacks go straight to UserAPI.
            single<UserRepository> {
                object : UserRepository {
                    /**
                     * The profile's seven fields are copied into UserProfileModel positionally, in
                     * constructor order.
                     */
                    override suspend fun getUserProfile(): Flow<ApiState<UserProfileModel>> =
                        get<ArtistApi>().getUserProfile().state {
                            UserProfileModel(it.id, it.name, it.phoneNumber, it.profileImage, it.birthDate, it.gender, it.country)
                        }

                    /**
                     * The arguments go to updateArtistProfile in the same order, and its Boolean
                     * result passes through the no-argument state().
                     */
                    override suspend fun updateUserProfile(
                        userId: Long, name: String, profileImage: String, gender: String, country: String, birthDate: String,
                    ): Flow<ApiState<Boolean>> =
                        get<ArtistApi>().updateArtistProfile(userId, name, profileImage, gender, country, birthDate).state()

                    /**
                     * No call is made here: the flow emits a single ApiState.Error built by
                     * unmapped() that names this member.
                     */
                    override suspend fun addPush(): Flow<ApiState<Boolean>> = unmapped("addPush")

                    override suspend fun reportUser(userId: Long): Flow<ApiState<Boolean>> =
                        success { get<UserAPI>().reportUser(userId) }

                    override suspend fun updateAlias(userId: Long, customName: String, userAlias: String): Flow<ApiState<Boolean>> =
                        get<ArtistApi>().submitArtistFeedback(userId, customName, userAlias).state()

                    /**
                     * A null todayDate is sent as an empty string, and the reply's five fields
                     * become a HeartbeatModel.
                     */
                    override suspend fun heartbeat(isForeground: Boolean, type: String, todayDate: String?): Flow<ApiState<HeartbeatModel>> =
                        get<ArtistApi>().updateArtistFlag(isForeground, type, todayDate.orEmpty()).state {
                            HeartbeatModel(it.todayUsedTime, it.minorMode, it.sessionId, it.heartbeat, it.userId)
                        }

                    /**
                     * The ban flag travels as a BanRequest body, and the result is the reply's
                     * success field.
                     */
                    override suspend fun banUser(userId: Long, ban: Boolean): Flow<ApiState<Boolean>> =
                        success { get<UserAPI>().banUser(userId, BanRequest(ban)) }

                    /**
                     * The password is the only argument, and the Boolean result passes through
                     * unchanged; enableMinorMode and disableMinorMode below follow the same shape.
                     */
                    override suspend fun verifyMinorModePassword(password: String): Flow<ApiState<Boolean>> =
                        get<ArtistApi>().blockArtist(password).state()

                    override suspend fun setDeviceToken(userId: Long, token: String): Flow<ApiState<Boolean>> =
                        get<ArtistApi>().updateArtistStatus(userId, token).state()

                    /**
                     * Unlike the other members here, this returns a plain Boolean rather than a
                     * flow. The caller suspends until setArtistNotification answers and gets its
                     * value with no ApiState wrapping.
                     */
                    override suspend fun checkServerSpeed(isChina: Boolean, version: String, tenant: String): Boolean =
                        get<ArtistApi>().setArtistNotification(isChina, version, tenant)

                    /**
                     * Like addPush, this makes no call and emits the single error from unmapped().
                     */
                    override suspend fun setFriend(userIdList: List<Long>): Flow<ApiState<Boolean>> = unmapped("setFriend")

                    override suspend fun deleteUser(userId: Long): Flow<ApiState<Boolean>> = get<ArtistApi>().deleteUser(userId).state()

                    override suspend fun enableMinorMode(password: String): Flow<ApiState<Boolean>> =
                        get<ArtistApi>().reportArtist(password).state()

                    override suspend fun disableMinorMode(password: String): Flow<ApiState<Boolean>> =
                        get<ArtistApi>().unfollowArtist(password).state()
                }
            }
            // MembershipRepositoryImpl, built as MembershipService.
            single<MembershipRepository> {
                // Each member forwards to MembershipService, and the result passes through
                // state().
                object : MembershipRepository {
                    /**
                     * All eight arguments go on in the same order; price, currency and type may
                     * stay null.
                     */
                    override suspend fun charge(
                        membershipId: Long, productId: String, transactionId: String, price: Double?, currency: String?,
                        type: String?, method: String, packageName: String,
                    ): Flow<ApiState<Boolean>> =
                        get<MembershipService>().renewMembership(membershipId, productId, transactionId, price, currency, type, method, packageName).state()

                    /**
                     * The prepay parameters arrive as a String array and pass through unchanged.
                     */
                    override suspend fun getWechatPrepayId(description: String, outTradeNo: String, totalAmount: Double): Flow<ApiState<Array<String>>> =
                        get<MembershipService>().getPaymentParams(description, outTradeNo, totalAmount).state()

                    override suspend fun getAlipayOrderString(amount: Double, outTradeNo: String): Flow<ApiState<String>> =
                        get<MembershipService>().getAlipayOrderString(amount, outTradeNo).state()

                    /**
                     * The transaction id list goes to cancelSubscriptions, and its Boolean result
                     * passes through unchanged.
                     */
                    override suspend fun checkMembership(transactionIdList: List<String>): Flow<ApiState<Boolean>> =
                        get<MembershipService>().cancelSubscriptions(transactionIdList).state()

                    /** One period, as a plain subscription purchase is. */
                    override suspend fun subscribe(
                        productId: String, transactionId: String, currency: String?, amount: Double?, eventFunnel: String?,
                        packageName: String, method: String,
                    ): Flow<ApiState<SubscribeResultModel>> =
                        get<MembershipService>().createMembershipOrder(
                            productId, transactionId, currency.orEmpty(), amount, eventFunnel.orEmpty(), packageName, method, 1,
                        ).state { SubscribeResultModel(it.success, it.collectBookOpen, it.membershipId) }
                }
            }
            // SpotifyRepositoryImpl maps the profile to a model whose id it keeps private, so the
            // profile is read from SpotifyAPI here.
            single<SpotifyRepository> {
                object : SpotifyRepository {
                    /**
                     * fetch() is used because SpotifyAPI answers with the profile body itself. A
                     * non-2xx reply or an empty body becomes ApiState.Error carrying the HTTP
                     * code.
                     */
                    override suspend fun getUserProfile(): Flow<ApiState<SpotifyUserProfileModel>> = fetch({ get<SpotifyAPI>().getUserProfile() }) { dto ->
                        object : SpotifyUserProfileModel {
                            // The profile's name, or "" when it is absent, serves as the model's
                            // id.
                            override val id = dto.name.orEmpty()
                            // Kotlin's lowercase() does not depend on the default locale, so
                            // "Premium" and "PREMIUM" both count as premium, while a null type
                            // gives false.
                            override val isPremium = dto.type?.lowercase() == "premium"
                        }
                    }
                }
            }
            single<EventRepository> {
                object : EventRepository {
                    /**
                     * Each event is logged with null as the fifth argument of logEvent, and the
                     * Unit result passes through.
                     */
                    override suspend fun createEvent(tenant: String, eventType: String, subType: String?, artistId: Long?): Flow<ApiState<Unit>> =
                        get<EventApi>().logEvent(tenant, eventType, subType, artistId, null).state()
                }
            }
            single<GeoIpRepository> {
                object : GeoIpRepository {
                    /**
                     * fetchToken's String result passes through unchanged as this method's value.
                     */
                    override suspend fun getGeoIpIsoCode(): Flow<ApiState<String>> = get<TokenProvider>().fetchToken().state()
                }
            }
            single<RewardRepository> {
                object : RewardRepository {
                    /**
                     * total is copied, and each reward item is converted by the
                     * UserRewardItemModel extension below.
                     */
                    override suspend fun getMyRewards(): Flow<ApiState<UserRewardsModel>> = get<RewardService>().getMyRewards().state { r ->
                        object : UserRewardsModel {
                            override val total = r.total
                            override val rewards = r.rewards.map { it.toDomain() }
                        }
                    }

                    override suspend fun getMyRewardDetail(rewardId: Long): Flow<ApiState<UserRewardItemModel>> =
                        get<RewardService>().getMyRewardDetail(rewardId).state { it.toDomain() }

                    override suspend fun validateCode(code: String): Flow<ApiState<ValidateCodeModel>> =
                        get<RewardService>().getRewardClaim(code).state { v ->
                            object : ValidateCodeModel {
                                // Enums cross layers by name, so CodeStatus and AssetType must
                                // hold a constant for each remote name. Otherwise valueOf throws
                                // IllegalArgumentException while the flow is collected.
                                override val status = CodeStatus.valueOf(v.status.name)
                                override val eventId = v.eventId
                                override val eventName = v.eventName
                                override val groupName = v.groupName
                                override val needRewardTypeSelection = v.needRewardTypeSelection
                                // A null list of asset types stays null rather than becoming
                                // empty.
                                override val availableAssetTypes = v.availableAssetTypes?.map { AssetType.valueOf(it.name) }
                            }
                        }

                    /** Without a chosen asset type the claim goes out without one, so it is sent from RewardAPI here. */
                    override suspend fun claimReward(code: String, assetType: AssetType?): Flow<ApiState<ClaimRewardModel>> =
                        call({
                            // A chosen type crosses by name from AssetType to MediaType2 and then
                            // through toRemote(), so every AssetType constant needs a MediaType2
                            // constant of the same name.
                            get<RewardAPI>().claimReward(
                                ClaimRewardRequest(code = code, assetType = assetType?.let { MediaType2.valueOf(it.name) }?.toRemote()),
                            )
                        }) { dto ->
                            dto.toSongDetail()?.let { c ->
                                object : ClaimRewardModel {
                                    // The model is built only when toSongDetail() returns a value;
                                    // otherwise the mapper returns null to apiCall.
                                    override val rewardId = c.rewardId
                                    override val artistName = c.artistName
                                    override val title = c.title
                                    override val description = c.description
                                    // The same by-name rule applies here: the reply's asset type
                                    // name must exist in AssetType.
                                    override val assetType = AssetType.valueOf(c.assetType.name)
                                    override val assetUrl = c.assetUrl
                                    override val thumbnailUrl = c.thumbnailUrl
                                    override val assetId = c.assetId
                                    override val needShippingInfo = c.needShippingInfo
                                }
                            }
                        }

                    /**
                     * The built shipping info passes through as the domain type, with no
                     * conversion.
                     */
                    override suspend fun getPendingShippingInfo(): Flow<ApiState<PendingShippingInfoModel>> =
                        get<RewardService>().getPendingShippingInfo().state { it }

                    /**
                     * A skip is sent as RewardService.claimReward with only the event id, and its
                     * Boolean result passes through.
                     */
                    override suspend fun skipShippingInfo(eventId: Long): Flow<ApiState<Boolean>> =
                        get<RewardService>().claimReward(eventId).state()

                    /**
                     * A null addressDetail or customsNumber goes out as an empty string, and the
                     * other fields pass through in declaration order.
                     */
                    override suspend fun submitShippingInfo(
                        eventId: Long, recipientName: String, email: String, phoneNumber: String, postalCode: String,
                        address: String, addressDetail: String?, country: String, customsNumber: String?,
                    ): Flow<ApiState<Boolean>> =
                        get<RewardService>().updateShippingAddress(
                            eventId, recipientName, email, phoneNumber, postalCode, address, addressDetail.orEmpty(), country, customsNumber.orEmpty(),
                        ).state()
                }
            }
            single<PayLedgerRepository> {
                object : PayLedgerRepository {
                    /**
                     * Inside this object, get<ConfigProvider>() with its type argument is the Koin
                     * scope lookup, not a recursive call to this member get().
                     */
                    override suspend fun get(): Flow<ApiState<PayLedgerResponseModel>> = get<ConfigProvider>().get().state { r ->
                        PayLedgerResponseModel(
                            r.payLedger.map {
                                // Each ledger entry's artist is flattened into ArtistModel(name,
                                // channelId), and the amount, currency and refund flag are copied
                                // as they are.
                                PayLedgerModel(it.id, it.name, it.createdAt, it.amount, it.currency, ArtistModel(it.artist.name, it.artist.channelId), it.refunded)
                            },
                            r.scheduledPayments.map {
                                // Scheduled payments keep the artist, the renew date and a
                                // PlanModel of the plan's id and name.
                                ScheduledPaymentModel(ArtistModel(it.artist.name, it.artist.channelId), it.renewDate, PlanModel(it.plan.id, it.plan.name))
                            },
                        )
                    }
                }
            }
        }
    }

    /** The room as the domain model; its history, members, inviter, relation and membership with it. */
    private fun chat2.GetChatResponseModel.toDomain(): GetChatResponseModel {
        // c names the receiver so the overrides can read it, because inside the object expression
        // this refers to the new object.
        val c = this
        return object : GetChatResponseModel {
            override val artistAlias = c.artistAlias
            override val channel: String? = c.channel
            override val history: List<ChatItemModel> = c.history
            /**
             * Each member is copied into an anonymous MemberModel, so the domain list is a new
             * list.
             */
            override val members: List<MemberModel> = c.members.map { m ->
                object : MemberModel {
                    override val id = m.id
                    override val name = m.name
                    override val hashId = m.hashId
                    override val profileImage = m.profileImage
                    override val useVoice = m.useVoice
                    override val chatLanguage = m.chatLanguage
                }
            }
            override val agentOn = c.agentOn
            override val isArtist = c.isArtist
            override val userAlias = c.userAlias
            override val id = c.id
            override val name = c.name
            /**
             * A missing updatedAt is replaced with the time of mapping, so two conversions of the
             * same reply can differ.
             */
            override val updatedAt = c.updatedAt ?: java.time.ZonedDateTime.now()
            override val artistProductName = c.artistProductName
            /**
             * inviter, heartRelation and membership stay null when absent; otherwise each is
             * copied into its own anonymous model.
             */
            override val inviter: InviterModel? = c.inviter?.let { i ->
                object : InviterModel {
                    override val id = i.id
                    override val name = i.name
                }
            }
            override val heartRelation: RelationModel? = c.heartRelation?.let { r ->
                object : RelationModel {
                    override val id = r.id
                    override val level = r.level
                    override val point = r.point
                }
            }
            override val subscriptionImage = c.subscriptionImage
            override val chatNoti = c.chatNoti
            override val level = c.level
            override val isGroup = c.isGroup
            override val isMutedByFan = c.isMutedByFan
            override val stopEndAt = c.stopEndAt
            override val playListId = c.playListId
            override val membership: MembershipModel? = c.membership?.let { b ->
                object : MembershipModel {
                    override val id = b.id
                    override val freeNumChatStr = b.freeNumChatStr
                    override val planId = b.planId
                    override val nextPlanId = b.nextPlanId
                    override val subscriptionDate = b.subscriptionDate
                    override val renewDate = b.renewDate
                    override val freeDueDate = b.freeDueDate
                    override val method = b.method
                    override val status = b.status
                    override val stop = b.stop
                    override val oldPurchaseToken = b.oldPurchaseToken
                }
            }
        }
    }

    private fun app.model.FanCareItem.toDomain(): FanCareItemModel {
        val f = this
        return object : FanCareItemModel {
            override val id = f.id
            override val channel = f.channel
            override val type = f.type
            override val text = f.text
            /**
             * Null entries are dropped, so [a, null, b] becomes [a, b], while a null list stays
             * null.
             */
            override val images = f.images?.filterNotNull()
            override val video: VideoModel? = f.video
            override val fanCareId = f.fanCareId
            override val originMessage: OriginMessageModel? = f.originMessage
            /**
             * isDeleted, rejected and replies are var: the domain object starts with the built
             * values, and later writes change only this object, not f.
             */
            override var isDeleted = f.isDeleted
            override var rejected = f.rejected
            /**
             * Replies are converted with the FanCareReplyItem extension below.
             */
            override var replies: List<FanCareReplyItemModel>? = f.replies?.map { it.toDomain() }
            override val createdAt = f.createdAt
        }
    }

    private fun app.model.FanCareReplyItem.toDomain(): FanCareReplyItemModel {
        val r = this
        return object : FanCareReplyItemModel {
            override val id = r.id
            override val text = r.text
            override val channelName = r.channelName
            override val userName = r.userName
            override val userImage = r.userImage
            override val userId = r.userId
            override val timeStamp = r.timeStamp
            /**
             * A missing createdAt is derived from timeStamp, read as epoch milliseconds in the
             * device's default zone; a timeStamp of 1500 means 1.5 seconds after the epoch.
             */
            override val createdAt = r.createdAt ?: java.time.Instant.ofEpochMilli(r.timeStamp).atZone(java.time.ZoneId.systemDefault())
            /**
             * translateText, isReply and isTranslate are mutable copies, like the flags on
             * FanCareItemModel.
             */
            override var translateText = r.translateText
            override var isReply = r.isReply
            override var isTranslate = r.isTranslate
        }
    }

    private fun app.model.UserRewardItemModel.toDomain(): UserRewardItemModel {
        val r = this
        return object : UserRewardItemModel {
            override val rewardId = r.rewardId
            override val eventId = r.eventId
            override val eventName = r.eventName
            override val artistId = r.artistId
            override val artistName = r.artistName
            override val artistProfileImage = r.artistProfileImage
            override val title = r.title
            override val description = r.description
            override val assetUrl = r.assetUrl
            override val thumbnailUrl = r.thumbnailUrl
            /**
             * The asset type crosses by name, so AssetType must have a constant for each remote
             * name.
             */
            override val assetType = AssetType.valueOf(r.assetType.name)
            /**
             * A missing receivedAt becomes the moment of mapping.
             */
            override val receivedAt = r.receivedAt ?: java.time.ZonedDateTime.now()
        }
    }

    /** The built ApiResponse as an ApiState: an error keeps its message and code. */
    @Suppress("UNCHECKED_CAST")
    private fun <T, R> Flow<ApiResponse<T>>.state(convert: (T) -> R): Flow<ApiState<R>> = map { r ->
        if (r is ApiResponse.ErrorResponse) ApiState.Error(r.message.orEmpty(), r.code ?: 500)
        else ApiState.Success(convert(r.data as T))
    }

    /**
     * This is the identity form of state(), used where the built result type already is the domain
     * type, such as Boolean, String or Unit.
     */
    private fun <T> Flow<ApiResponse<T>>.state(): Flow<ApiState<T>> = state { it }

    /**
     * apiCall turns the Retrofit call and mapper into a flow of ApiResponse, and state() then
     * converts that flow into ApiState.
     */
    private fun <R : Any, T> call(request: suspend () -> Response<BaseResponse<R>>, map: (R) -> T?): Flow<ApiState<T>> =
        apiCall(request, map).state()

    /**
     * The domain Boolean is taken from the reply's SuccessResponse.success field.
     */
    private fun success(request: suspend () -> Response<BaseResponse<SuccessResponse>>): Flow<ApiState<Boolean>> =
        call(request) { it.success }

    /** A call whose reply is the body itself, not a BaseResponse. */
    private fun <B, T> fetch(request: suspend () -> Response<B>, map: (B) -> T): Flow<ApiState<T>> = flow {
        // The try also covers map, so a mapper that throws yields ApiState.Error instead of
        // failing the flow.
        try {
            // The request runs inside the cold flow, so nothing is sent until collection, and each
            // collection sends it again; flowOn moves that work onto Dispatchers.IO.
            val response = request()
            // Retrofit's body() is null for non-2xx replies and can be null for an empty one,
            // which is why both checks are made.
            val body = response.body()
            if (response.isSuccessful && body != null) emit(ApiState.Success(map(body)))
            else emit(ApiState.Error(response.errorBody()?.string().orEmpty(), response.code()))
        } catch (e: Exception) {
            // A thrown exception, such as a network failure, becomes an error with its message and
            // no HTTP code passed.
            emit(ApiState.Error(e.message.orEmpty()))
        }
    }.flowOn(Dispatchers.IO)

    /**
     * byteStream() hands over the open body unbuffered. The caller must read and close the stream
     * to release the connection.
     */
    private fun stream(request: suspend () -> Response<ResponseBody>): Flow<ApiState<InputStream>> = fetch(request) { it.byteStream() }

    /**
     * Members no built repository or Retrofit call can make (addPush has no server call anywhere in
     * the tree; setFriend's AddFriendRequest has no constructor that sets its ids); nothing
     * registered calls them.
     */
    private fun <T> unmapped(member: String): Flow<ApiState<T>> =
        flowOf(ApiState.Error("$member: no mapping to the domain model in the build"))
}
