package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.preference.Pref
import ai.lordevia.blooming.data.retrofit.ChatAPI
import ai.lordevia.blooming.data.retrofit.EventAPI
import ai.lordevia.blooming.domain.repository.AlarmRepository
import ai.lordevia.blooming.domain.repository.ArtistRepository
import ai.lordevia.blooming.domain.repository.ChatRepository
import ai.lordevia.blooming.domain.repository.EventRepository
import ai.lordevia.blooming.domain.repository.GeoIpRepository
import ai.lordevia.blooming.domain.repository.MembershipRepository
import ai.lordevia.blooming.domain.repository.PayLedgerRepository
import ai.lordevia.blooming.domain.repository.PlayListRepository
import ai.lordevia.blooming.domain.repository.ReportRepository
import ai.lordevia.blooming.domain.repository.RewardRepository
import ai.lordevia.blooming.domain.repository.RoomRepository
import ai.lordevia.blooming.domain.repository.SpotifyRepository
import ai.lordevia.blooming.domain.repository.SubscribeRepository
import ai.lordevia.blooming.domain.repository.UserRepository
import ai.lordevia.blooming.domain.repository.UtilRepository

import java.util.UUID

import okhttp3.RequestBody

import org.koin.core.module.Module

import retrofit2.Response

/**
 * Registers every repository as a singleton in the root scope.
 */
object RepositoryModule : (Module) -> Unit {
    /**
     * Each repository is an anonymous object whose methods forward straight to the API. Nothing is
     * cached, retried or converted, so return types and nullability are whatever the API declares.
     */
    override fun invoke(m: Module) {
        with(m) {
            // get<ChatAPI>() is called inside each method instead of once here. The API is
            // therefore resolved from the Koin scope on every call, and creating the repository
            // never forces the API definition to run.
            single<ChatRepository> {
                object : ChatRepository {
                    /**
                     * A suspend Retrofit method that returns a plain body throws on a non-2xx
                     * status. Methods that return Response<...> hand the failed status back
                     * instead, so callers must check isSuccessful.
                     */
                    override suspend fun requestMessage(dto: ChatRequestDto): ChatResponse {
                        return get<ChatAPI>().requestMessage(dto)
                    }

                    override suspend fun requestSuggest(dto: SuggestRequestDto): SuggestResponse {
                        return get<ChatAPI>().requestSuggest(dto)
                    }

                    override suspend fun random(): RandomTextResponse {
                        return get<ChatAPI>().random()
                    }

                    override suspend fun userVoice(uid: String, personaId: String): UserVoiceResponse {
                        return get<ChatAPI>().userVoice(uid, personaId)
                    }

                    override suspend fun updateUserVoice(dto: UserVoiceRequestDto): UserVoiceResponse {
                        return get<ChatAPI>().updateUserVoice(dto)
                    }
                }
            }
            // Every call here sends the fixed string "user-phone-pass" and a new random UUID. No
            // two requests share that UUID, even when a caller repeats the same step.
            single<SubscribeRepository> {
                object : SubscribeRepository {
                    override suspend fun challenge(pref: Pref?): Response<ChallengeResponse> {
                        // challenge sends no body, only the fixed string and the fresh UUID.
                        return get<ChatAPI>().challenge("user-phone-pass", UUID.randomUUID().toString())
                    }

                    override suspend fun phoneAuth(dto: PhoneAuthDtoRequest, pref: Pref?): Response<Unit> {
                        return get<ChatAPI>().phoneAuth(dto, "user-phone-pass", UUID.randomUUID().toString())
                    }

                    /**
                     * nextQuery goes first, ahead of the fixed string and the UUID. This must
                     * follow the API method's parameter order.
                     */
                    override suspend fun phoneValid(nextQuery: String, pref: Pref?): Response<PhoneValidResponse> {
                        return get<ChatAPI>().phoneValid(nextQuery, "user-phone-pass", UUID.randomUUID().toString())
                    }

                    /**
                     * phoneSms and phoneMs take the same request type and the same extra values.
                     * They differ only in the API method they call.
                     */
                    override suspend fun phoneSms(dto: PhoneAuthSmsDtoRequest, pref: Pref?): Response<Unit> {
                        return get<ChatAPI>().phoneSms(dto, "user-phone-pass", UUID.randomUUID().toString())
                    }

                    override suspend fun phoneMs(dto: PhoneAuthSmsDtoRequest, pref: Pref?): Response<Unit> {
                        return get<ChatAPI>().phoneMs(dto, "user-phone-pass", UUID.randomUUID().toString())
                    }

                    override suspend fun phoneVerify(dto: PhoneAuthVerifyDtoRequest, pref: Pref?): Response<PhoneVerifyResponse> {
                        return get<ChatAPI>().phoneVerify(dto, "user-phone-pass", UUID.randomUUID().toString())
                    }

                    override suspend fun phoneAge(pref: Pref?): Response<Unit> {
                        // phoneAge sends no body, only the fixed string and a new UUID.
                        return get<ChatAPI>().phoneAge( "user-phone-pass", UUID.randomUUID().toString())
                    }
                }
            }
            single<UtilRepository> {
                object : UtilRepository {
                    override suspend fun validate(validateDtoRequest: ValidateDtoRequest): ValidateResponse {
                        return get<ChatAPI>().validate(validateDtoRequest)
                    }

                    override suspend fun crawler(qrCodeCrawlingRequest: QRCodeCrawlingRequest): QRCodeCrawlingResponse {
                        return get<ChatAPI>().crawler(qrCodeCrawlingRequest)
                    }

                    override suspend fun appVersion(): AppVersionResponse {
                        return get<ChatAPI>().appVersion()
                    }
                }
            }
            // Only login and passThruLogin send just their DTO. Every other call here also sends
            // the fixed string and a fresh UUID.
            single<UserRepository> {
                object : UserRepository {
                    override suspend fun user(pref: Pref?): UserResponse {
                        return get<ChatAPI>().user("user-phone-pass", UUID.randomUUID().toString())

                    }

                    /**
                     * Unlike the other user calls, this sends only the DTO, with no fixed string
                     * or UUID.
                     */
                    override suspend fun login(dto: LoginDtoRequest, pref: Pref?): LoginResponse {
                        return get<ChatAPI>().login(dto)
                    }

                    override suspend fun passThruLogin(dto: PassThruLoginDtoRequest, pref: Pref?): PassThruLoginResponse {
                        return get<ChatAPI>().passThruLogin(dto)
                    }

                    override suspend fun updateMarketing(marketingDtoRequest: MarketingDtoRequest, pref: Pref?): MarketingResponse {
                        return get<ChatAPI>().updateMarketing(marketingDtoRequest,"user-phone-pass", UUID.randomUUID().toString())
                    }

                    override suspend fun updateGender(dtoRequest: GenderDtoRequest, pref: Pref?): GenderDtoResponse {
                        return get<ChatAPI>().updateGender(dtoRequest,"user-phone-pass", UUID.randomUUID().toString())
                    }

                    /**
                     * Returns the raw Response, so a failed status arrives as a value.
                     * updateLanguage below returns the parsed body and throws on failure instead.
                     */
                    override suspend fun language(pref: Pref?): Response<LanguageResponse> {
                        return get<ChatAPI>().language("user-phone-pass", UUID.randomUUID().toString())
                    }

                    override suspend fun updateLanguage(requestDto: LanguageRequestDto, pref: Pref?): LanguageResponse {

                        return get<ChatAPI>().updateLanguage(requestDto,"user-phone-pass", UUID.randomUUID().toString())

                    }
                    override suspend fun updateNickName(dtoRequest: NickNameDtoRequest, pref: Pref?): MarketingResponse {
                        return get<ChatAPI>().updateNickName(dtoRequest, "user-phone-pass", UUID.randomUUID().toString())
                    }

                    override suspend fun updateProfile(dtoRequest: ProfileUpdateDtoRequest, pref: Pref?): MarketingResponse {
                        return get<ChatAPI>().updateProfile(dtoRequest, "user-phone-pass", UUID.randomUUID().toString())
                    }

                    override suspend fun updateToken(dtoRequest: UpdateTokenDtoRequest, pref: Pref?): MarketingResponse {
                        return get<ChatAPI>().updateToken(dtoRequest, "user-phone-pass", UUID.randomUUID().toString())
                    }

                    /**
                     * Takes the same request type as updateToken but returns a CheckTokenResponse.
                     */
                    override suspend fun checkToken(dtoRequest: UpdateTokenDtoRequest, pref: Pref?): CheckTokenResponse {
                        return get<ChatAPI>().checkToken(dtoRequest, "user-phone-pass", UUID.randomUUID().toString())
                    }

                    override suspend fun updateSpotifyToken(dtoRequest: UpdateSpotifyTokenDtoRequest, pref: Pref?): MarketingResponse {
                        return get<ChatAPI>().updateSpotifyToken(dtoRequest, "user-phone-pass", UUID.randomUUID().toString())
                    }

                    override suspend fun updateReferralCode(dtoRequest: UpdateReferralCodeRequest, pref: Pref?): ReferralCodeResponse {
                        return get<ChatAPI>().updateReferralCode(dtoRequest, "user-phone-pass", UUID.randomUUID().toString())
                    }
                }
            }
            // No call in this repository adds the fixed string or a UUID. Each passes only its own
            // arguments.
            single<MembershipRepository> {
                object : MembershipRepository {
                    override suspend fun getPlans(level: Int): PlansResponse {
                        return get<ChatAPI>().getPlans(level)
                    }

                    override suspend fun getCharge(): MembershipResponse {
                        return get<ChatAPI>().getCharge()
                    }

                    /**
                     * code, query and period are all Strings passed in this order. A swapped pair
                     * still compiles but sends the wrong values.
                     */
                    override suspend fun getGiftCard(
                        code: String,
                        query: String,
                        period: String
                    ): GiftCardResponse {
                        return get<ChatAPI>().getGiftCard(code, query, period)
                    }

                    /**
                     * The code goes first and the request body second, matching the API method.
                     */
                    override suspend fun setGiftCard(
                        code: String,
                        dtoRequest: GiftCardRequest
                    ): GiftCardResponse {
                        return get<ChatAPI>().setGiftCard(code, dtoRequest)
                    }

                    override suspend fun getUseMintPay(): MintPayUseResponse {
                        return get<ChatAPI>().getUseMintPay()
                    }

                    override suspend fun setUseMintPay(dtoRequest: MintPayUseRequest): StatusResponse {
                        return get<ChatAPI>().setUseMintPay(dtoRequest)
                    }

                    override suspend fun setPay(): PayResponse {
                        return get<ChatAPI>().setPay()
                    }

                    /**
                     * The declared type allows null, so callers must handle an empty result.
                     */
                    override suspend fun getConsumption(): ResultDtoResponse? {
                        return get<ChatAPI>().getConsumption()
                    }

                    /**
                     * Returns the raw Response<String>, so a failed status is returned, not
                     * thrown.
                     */
                    override suspend fun consumeRequest(): Response<String> {
                        return get<ChatAPI>().consumeRequest()
                    }
                }
            }

            // Track and artist lookups go through ChatAPI, the same API as the chat calls, not a
            // separate client.
            single<SpotifyRepository> {
                object : SpotifyRepository {
                    override suspend fun getTracks(query: String): SpotifyTracksResponseDto {
                        return get<ChatAPI>().getTracks(query)
                    }
                    override suspend fun getTracksById(id: String): SpotifyTracksDto {
                        return get<ChatAPI>().getTracksById(id)
                    }

                    override suspend fun getArtists(query: String): SpotifyArtistResponseDto {
                        return get<ChatAPI>().getArtists(query)
                    }
                }
            }

            single<RoomRepository> {
                object : RoomRepository {
                    override suspend fun usedChat(): RoomMessageResponse {
                        return get<ChatAPI>().usedChat()
                    }

                    override suspend fun roomBadge(): Response<BadgeResponse> {
                        return get<ChatAPI>().roomBadge()
                    }

                    override suspend fun roomRead(): Response<BadgeResponse> {
                        return get<ChatAPI>().roomRead()
                    }

                    override suspend fun badgeRead(): Response<BadgeReadResponse> {
                        return get<ChatAPI>().badgeRead()
                    }

                    override suspend fun setFavorite(): WaitResponse {
                        return get<ChatAPI>().setFavorite()
                    }

                    override suspend fun getFavoriteList(): FavoriteResponse {
                        return get<ChatAPI>().getFavoriteList()
                    }

                    /**
                     * megu_no and favorite_no are both Strings and must stay in this order.
                     */
                    override suspend fun deleteFavorite(
                        megu_no: String,
                        favorite_no: String
                    ): WaitResponse {
                        return get<ChatAPI>().deleteFavorite(megu_no, favorite_no)
                    }

                    override suspend fun myMeguList(): OwnerResponse {
                        return get<ChatAPI>().myMeguList()
                    }

                    override suspend fun updateMeguStatus(megu_no: String): WaitResponse {
                        return get<ChatAPI>().updateMeguStatus(megu_no)
                    }

                    override suspend fun usedMeguList(): UsedMeguResponse {
                        return get<ChatAPI>().usedMeguList()
                    }

                    /**
                     * roomNo is forwarded unchanged. An empty string is sent as it is, with no
                     * check here.
                     */
                    override suspend fun usedMeguMessageList(roomNo: String): UsedMeguMessageResponse {
                        return get<ChatAPI>().usedMeguMessageList(roomNo)
                    }

                    override suspend fun meguOwnerList(): ChatOwnerResponse {
                        return get<ChatAPI>().meguOwnerList()
                    }

                    override suspend fun historyChatText(roomNo: String): HistoryChatTextResponse {
                        return get<ChatAPI>().historyChatText(roomNo)
                    }
                    /**
                     * The API's list is returned as it comes, with no filtering by query done
                     * locally.
                     */
                    override suspend fun searchOpenRoom(query: String): MutableList<OpenRoomResponse> {
                        return get<ChatAPI>().searchOpenRoom(query)
                    }

                    override suspend fun openRoomList(): MutableList<OpenRoomResponse> {
                        return get<ChatAPI>().openRoomList()
                    }
                    override suspend fun enterOpenRoom(roomNo: String): OpenChatMessageResponse {
                        return get<ChatAPI>().enterOpenRoom(roomNo)
                    }

                    override suspend fun exitOpenRoom(roomNo: String): AttendanceResponse {
                        return get<ChatAPI>().exitOpenRoom(roomNo)
                    }

                    /**
                     * Unlike enterOpenRoom and exitOpenRoom, the tmp variants take no room number.
                     */
                    override suspend fun tmpEnterOpenRoom(): OpenChatListResponse {
                        return get<ChatAPI>().tmpEnterOpenRoom()
                    }

                    override suspend fun tmpExitOpenRoom(): AttendanceResponse {
                        return get<ChatAPI>().tmpExitOpenRoom()
                    }
                }
            }
            // EventAPI is built with its own client that has only logging. These calls therefore
            // skip the bearer token and the other interceptors that the main client adds.
            single<EventRepository> {
                object : EventRepository {
                    override suspend fun donate(body: DonateRequestDto): Response<Unit> {
                        return get<EventAPI>().donate(body)
                    }
                    override suspend fun donateValidate(): DonateValidateResponseDto {
                        // donateValidate and logIn identify the app by passing PACKAGE_NAME as the
                        // caller. donate and the list calls do not.
                        return get<EventAPI>().donateValidate(caller = PACKAGE_NAME)
                    }
                    override suspend fun logIn(): Response<Unit> {
                        return get<EventAPI>().logIn(caller = PACKAGE_NAME)
                    }

                    override suspend fun newsList(): NewsEventResponse {
                        return get<EventAPI>().newsList()
                    }

                    override suspend fun noticeList(): NewsEventResponse {
                        return get<EventAPI>().noticeList()
                    }

                    override suspend fun userNotice(): UserNoticeResponse {
                        return get<EventAPI>().userNotice()
                    }
                }
            }
            // geoRequest takes no input, and the lookup depends only on what the API sends back.
            single<GeoIpRepository> {
                object : GeoIpRepository {
                    override suspend fun geoRequest(): GeoIPResponse {
                        return get<ChatAPI>().geoRequest()
                    }
                }
            }
            single<RewardRepository> {
                object : RewardRepository {
                    override suspend fun getReward(): RewardResponseDto {
                        return get<ChatAPI>().getReward()
                    }

                    /**
                     * Returns the raw Response, so a rejected reward arrives as a non-successful
                     * status.
                     */
                    override suspend fun setReward(rewardPrice: RewardPrice): Response<Unit> {
                        return get<ChatAPI>().setReward(rewardPrice)
                    }
                }
            }
            single<ArtistRepository> {
                object : ArtistRepository {
                    override suspend fun getArtistList(): MutableList<ArtistResponseDto> {
                        return get<ChatAPI>().getArtistList()
                    }

                    override suspend fun getRoomInfo(): RoomInfoResponseDto {
                        return get<ChatAPI>().getRoomInfo()
                    }

                    /**
                     * The three setRoomInfo variants each return the raw Response. Callers must
                     * check the status before reading the body.
                     */
                    override suspend fun setRoomInfo(dtoRequest: RoomInfoArtistRequestDto): Response<RoomInfoResponseDto> {
                        return get<ChatAPI>().setRoomInfo(dtoRequest)
                    }

                    override suspend fun setRoomInfoName(dtoRequest: RoomInfoNameRequestDto): Response<RoomInfoResponseDto> {
                        return get<ChatAPI>().setRoomInfoName(dtoRequest)
                    }

                    /**
                     * Takes a raw RequestBody, so the caller chooses the media type and encoding.
                     * No converter touches it here.
                     */
                    override suspend fun setRoomInfoDesc(text: RequestBody): Response<RoomInfoResponseDto> {
                        return get<ChatAPI>().setRoomInfoDesc(text)
                    }

                    override suspend fun setPlaylist(dtoRequest: PlaylistRequestDto): Response<PlaylistResponseDto> {
                        return get<ChatAPI>().setPlaylist(dtoRequest)
                    }

                    /**
                     * The declared type allows null, so callers must handle the absence of a
                     * playlist.
                     */
                    override suspend fun getPlaylist(): PlaylistResponseDto? {
                        return get<ChatAPI>().getPlaylist()
                    }

                    /**
                     * Returns a bare String body and not a DTO.
                     */
                    override suspend fun getRoomInfoGpt(): String {
                        return get<ChatAPI>().getRoomInfoGpt()
                    }

                    override suspend fun setRoomInfoSection(dtoRequest: SectionRequestDto): Response<Unit> {
                        return get<ChatAPI>().setRoomInfoSection(dtoRequest)
                    }

                    /**
                     * Returns a mutable list straight from the API. A caller's changes affect only
                     * that list.
                     */
                    override suspend fun getPostSection(): MutableList<PostResponseDto> {
                        return get<ChatAPI>().getPostSection()
                    }

                    override suspend fun setPostSection(): PostSetResponseDto {
                        return get<ChatAPI>().setPostSection()
                    }

                    override suspend fun getLyrics(): MutableList<LyricsResponseDto> {
                        return get<ChatAPI>().getLyrics()
                    }

                    override suspend fun setGenre(dtoRequest: GenreRequestDto): Response<GenreResponseDto> {
                        return get<ChatAPI>().setGenre(dtoRequest)
                    }
                }
            }
            single<AlarmRepository> {
                object : AlarmRepository {
                    override suspend fun getAlarmToggle(): Response<AlarmToggleResponseDto> {
                        return get<ChatAPI>().getAlarmToggle()
                    }

                    /**
                     * Six nullable Boolean flags are passed in declaration order. Because they
                     * share a type, a swapped pair still compiles.
                     */
                    override suspend fun setAlarmToggle(
                        chat_noti: Boolean?,
                        broadcast_noti: Boolean?,
                        letter_noti: Boolean?,
                        megu_noti: Boolean?,
                        pay_noti: Boolean?,
                        service_noti: Boolean?
                    ): Response<Unit> {
                        return get<ChatAPI>().setAlarmToggle(
                            chat_noti,
                            broadcast_noti,
                            letter_noti,
                            megu_noti,
                            pay_noti,
                            service_noti
                        )
                    }
                }
            }
            single<PlayListRepository> {
                object : PlayListRepository {
                    /**
                     * Every playlist call here declares a nullable list, so callers must handle
                     * null as well as an empty list.
                     */
                    override suspend fun getPlaylist(): MutableList<PlaylistReportResponseDto>? {
                        return get<ChatAPI>().getPlaylist()
                    }
                    override suspend fun setPlaylist(dtoRequest: PlaylistSetRequestDto): MutableList<PlaylistReportResponseDto>? {
                        return get<ChatAPI>().setPlaylist(dtoRequest)
                    }
                    override suspend fun updatePlaylist(dtoRequest: PlaylistVersionRequestDto): MutableList<PlaylistReportResponseDto>? {
                        return get<ChatAPI>().updatePlaylist(dtoRequest)
                    }
                    override suspend fun updateTrackPlaylist(dtoRequest: PlaylistTrackRequestDto): MutableList<PlaylistReportResponseDto>? {
                        return get<ChatAPI>().updateTrackPlaylist(dtoRequest)
                    }
                    override suspend fun deleteTrackPlaylist(dtoRequest: PlaylistTrackRequestDto): MutableList<PlaylistReportResponseDto>? {
                        return get<ChatAPI>().deleteTrackPlaylist(dtoRequest)
                    }
                    /**
                     * Returns an untyped map with String keys, or null. Values must be cast by the
                     * caller.
                     */
                    override suspend fun findTrackPlaylist(): HashMap<String, Any>? {
                        return get<ChatAPI>().findTrackPlaylist()
                    }
                }
            }

            single<ReportRepository> {
                object : ReportRepository {
                    override suspend fun getReportReasonList(): MutableList<ReportReasonResponseDto> {
                        return get<ChatAPI>().getReportReasonList()
                    }

                    override suspend fun doReport(dtoRequest: ReportRequestDto): Response<Unit> {
                        return get<ChatAPI>().doReport(dtoRequest)
                    }

                    override suspend fun getNewsAlarmToggle(): Response<AlarmToggleResponseDto> {
                        return get<ChatAPI>().getNewsAlarmToggle()
                    }

                    /**
                     * newsNoti goes first and noticeNoti second. Both are nullable Booleans, so
                     * swapping them still compiles.
                     */
                    override suspend fun setNewsAlarmToggle(
                        newsNoti: Boolean?,
                        noticeNoti: Boolean?
                    ): Response<Unit> {
                        return get<ChatAPI>().setNewsAlarmToggle(newsNoti, noticeNoti)
                    }

                    /**
                     * Returns the raw Response, so callers must check the status.
                     */
                    override suspend fun getMonthWeekList(): Response<MegufriendOpenchatDetail> {
                        return get<ChatAPI>().getMonthWeekList()
                    }
                }
            }

            single<PayLedgerRepository> {
                object : PayLedgerRepository {
                    /**
                     * month and pageNo are both Ints. Keep this order, since a swap compiles
                     * silently.
                     */
                    override suspend fun getPayList(
                        month: Int,
                        pageNo: Int,
                        type: String
                    ): Response<PayLedgerResponseDto> {
                        return get<ChatAPI>().getPayList(month, pageNo, type)
                    }

                    /**
                     * Same as getPayList without paging. month and type pass straight through.
                     */
                    override suspend fun getPayLedgerList(
                        month: Int,
                        type: String
                    ): Response<PayLedgerResponseDto> {
                        return get<ChatAPI>().getPayLedgerList(month, type)
                    }

                    override suspend fun getMintPayLedgerList(
                        month: Int,
                        type: String
                    ): Response<PayLedgerResponseDto> {
                        return get<ChatAPI>().getMintPayLedgerList(month, type)
                    }

                    override suspend fun getPayLedgerDetail(ledgerNo: String): Response<PayLedgerDetailResponseDto> {
                        return get<ChatAPI>().getPayLedgerDetail(ledgerNo)
                    }

                    override suspend fun deletePayLedger(ledgerNo: String): Response<Unit> {
                        return get<ChatAPI>().deletePayLedger(ledgerNo)
                    }

                    /**
                     * The API takes the memo first and ledgerNo second, the same order as here.
                     */
                    override suspend fun savePayLedgerMemo(
                        memo: MemoSetDto,
                        ledgerNo: String
                    ): Response<Unit> {
                        return get<ChatAPI>().savePayLedgerMemo(memo, ledgerNo)
                    }

                    /**
                     * Returns the raw Response wrapping a List of VendorList.
                     */
                    override suspend fun getVendorList(): Response<List<VendorList>> {
                        return get<ChatAPI>().getVendorList()
                    }
                }
            }
        }
    }
}
