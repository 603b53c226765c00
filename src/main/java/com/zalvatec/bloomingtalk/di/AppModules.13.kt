package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.retrofit.RewardAPI
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import ai.lordevia.blooming.domain.usecase.GetConfigUseCase
import ai.lordevia.blooming.domain.usecase.GetPoliciesUseCase
import ai.lordevia.blooming.domain.usecase.GetPagedList
import ai.lordevia.blooming.domain.usecase.SetItemFlag
import ai.lordevia.blooming.domain.usecase.GetFreeTrialInfo
import ai.lordevia.blooming.domain.usecase.SearchMusicUseCase

import android.media.AudioManager

import api.ToolVideoRepository
import api.ArtistApi
import api.MediaApi
import api.ChatApi
import api.MusicSearchService
import api.NoticeService
import api.ChallengeStatusSource
import api.RewardApi
import api.InviteService
import api.LyricsApi
import api.SessionApi
import api.MemoryApi
import api.AlarmApi
import api.CallUsageApi
import api.PlaylistService
import api.ContentFilter
import api.RewardService
import api.UserProfileService
import api.LocalStore
import api.EventApi
import api.TokenProvider
import api.MembershipService
import api.ConfigProvider
import api.NudgeService
import api.RecommendationApi
import api.FanQaService
import api.MomentService

import com.zalvatec.bloomingtalk.auth.AuthManager
import com.zalvatec.bloomingtalk.purchasehistory.viewmodel.PurchaseHistoryViewModel
import com.zalvatec.bloomingtalk.region.RegionManager
import com.zalvatec.bloomingtalk.splash.SplashViewModel

import g6.y

import kotlin.reflect.KClass

// The file shows part of the AppModules object: the module definitions that register the app's
// services, repositories, use cases and view models, plus the helpers that build them.
// Members used here but declared in other parts:
//   private fun providePersoSessionRepository(scope: b6.a_2, params: Y5.a_2): ChallengeStatusSource
//   private fun provideToolVideoRepository(scope: b6.a_2, params: Y5.a_2): ToolVideoRepository
//   private fun provideRewardRepository(scope: b6.a_2, params: Y5.a_2): RewardService
//   private fun provideArtistRepository(scope: b6.a_2, params: Y5.a_2): MemoryApi
//   private fun createAlarmRepository(scope: b6.a_2, params: Y5.a_2): AlarmApi
//   private fun createNoticeRepository(scope: b6.a_2, params: Y5.a_2): NoticeService
//   private fun createUserRepository(scope: b6.a_2, params: Y5.a_2): CallUsageApi
//   private fun createPlayListRepository(scope: b6.a_2, params: Y5.a_2): PlaylistService
//   private fun createMusicRepository(scope: b6.a_2, params: Y5.a_2): MusicSearchService
//   private fun provideReportRepository(scope: b6.a_2, params: Y5.a_2): ContentFilter
//   private fun providePayLedgerRepository(scope: b6.a_2, params: Y5.a_2): ConfigProvider
//   private fun provideFreeBulkDmRepository(scope: b6.a_2, params: Y5.a_2): NudgeService
//   private fun createChatRepository(scope: b6.a_2, params: Y5.a_2): RecommendationApi
//   private fun createFanQaRepository(scope: b6.a_2, params: Y5.a_2): FanQaService
//   private fun createMomentRepository(scope: b6.a_2, params: Y5.a_2): MomentService
//   private fun provideAuthRepository(scope: b6.a_2, params: Y5.a_2): RewardApi
//   private fun provideOnboardingRepository(scope: b6.a_2, params: Y5.a_2): InviteService
//   private fun provideChatRepository2(scope: b6.a_2, params: Y5.a_2): ChatApi
//   private fun provideChatDataRepository(scope: b6.a_2, params: Y5.a_2): LyricsApi
//   private fun provideImRepository(scope: b6.a_2, params: Y5.a_2): SessionApi
//   private fun provideUtilRepository(scope: b6.a_2, params: Y5.a_2): MediaApi
//   private fun provideUserRepository(scope: b6.a_2, params: Y5.a_2): ArtistApi
//   private fun provideMembershipRepository(scope: b6.a_2, params: Y5.a_2): MembershipService
//   private fun provideSpotifyRepository(scope: b6.a_2, params: Y5.a_2): UserProfileService
//   private fun provideRoomRepository(scope: b6.a_2, params: Y5.a_2): LocalStore
//   private fun createEventRepository(scope: b6.a_2, params: Y5.a_2): EventApi
//   private fun createGeoIpRepository(scope: b6.a_2, params: Y5.a_2): TokenProvider
//   private fun getTimestampFormat(context: Context): String
object AppModules {

    // Registers every repository of this module as a singleton in the root scope.
    private fun define(module: X5.a_2) {
        // Both values are taken once and reused by all 27 definitions in this function, so every
        // type here is registered with the same kind.
        val qualifierFactory = a6.c_2.e
        val kind = S5.d_2.Singleton

        // The class passed to S5.a_2 is the key the helpers below resolve with scope.e(X::class,
        // null, null). This block registers api.RewardApi, built by provideAuthRepository, and has
        // nothing to do with the RewardAPI from provideRewardApi.
        val rewardApiProvider = { scope: b6.a_2, params: Y5.a_2 ->
            provideAuthRepository(scope, params)
        }

        // A separate value from qualifierFactory.a() is taken for each definition rather than one
        // shared across blocks.
        val rewardApiQualifier = qualifierFactory.a()
        // The list is empty for every definition in this function.
        val rewardApiList = emptyList<KClass<*>>()
        val rewardApiDefinition = S5.a_2(
            rewardApiQualifier,
            RewardApi::class,
            null,
            rewardApiProvider,
            kind,
            rewardApiList
        )
        // Every block runs the same steps in the same order: wrap the definition with V5.e_2, pass
        // it to module.f, then to module.g only when module.e() is true, then to S5.e_2. A new
        // type added here should repeat that sequence.
        val rewardApiFactory = V5.e_2(rewardApiDefinition)
        module.f(rewardApiFactory)
        if (module.e()) {
            module.g(rewardApiFactory)
        }
        S5.e_2(module, rewardApiFactory)

        val inviteProvider = { scope: b6.a_2, params: Y5.a_2 ->
            provideOnboardingRepository(scope, params)
        }

        val inviteQualifier = qualifierFactory.a()
        val inviteList = emptyList<KClass<*>>()
        val inviteDefinition = S5.a_2(
            inviteQualifier,
            InviteService::class,
            null,
            inviteProvider,
            kind,
            inviteList
        )
        val inviteFactory = V5.e_2(inviteDefinition)
        module.f(inviteFactory)
        if (module.e()) {
            module.g(inviteFactory)
        }
        S5.e_2(module, inviteFactory)

        // ChatApi comes from provideChatRepository2. It is the type createRepositoryUseCase and
        // createSecondUseCase resolve, so changing this provider changes what both use cases
        // receive.
        val chatApiProvider = { scope: b6.a_2, params: Y5.a_2 ->
            provideChatRepository2(scope, params)
        }

        val chatApiQualifier = qualifierFactory.a()
        val chatApiList = emptyList<KClass<*>>()
        val chatApiDefinition = S5.a_2(
            chatApiQualifier,
            ChatApi::class,
            null,
            chatApiProvider,
            kind,
            chatApiList
        )
        val chatApiFactory = V5.e_2(chatApiDefinition)
        module.f(chatApiFactory)
        if (module.e()) {
            module.g(chatApiFactory)
        }
        S5.e_2(module, chatApiFactory)

        val lyricsApiProvider = { scope: b6.a_2, params: Y5.a_2 ->
            provideChatDataRepository(scope, params)
        }

        val lyricsApiQualifier = qualifierFactory.a()
        val lyricsApiList = emptyList<KClass<*>>()
        val lyricsApiDefinition = S5.a_2(
            lyricsApiQualifier,
            LyricsApi::class,
            null,
            lyricsApiProvider,
            kind,
            lyricsApiList
        )
        val lyricsApiFactory = V5.e_2(lyricsApiDefinition)
        module.f(lyricsApiFactory)
        if (module.e()) {
            module.g(lyricsApiFactory)
        }
        S5.e_2(module, lyricsApiFactory)

        val sessionApiProvider = { scope: b6.a_2, params: Y5.a_2 ->
            provideImRepository(scope, params)
        }

        val sessionApiQualifier = qualifierFactory.a()
        val sessionApiList = emptyList<KClass<*>>()
        val sessionApiDefinition = S5.a_2(
            sessionApiQualifier,
            SessionApi::class,
            null,
            sessionApiProvider,
            kind,
            sessionApiList
        )
        val sessionApiFactory = V5.e_2(sessionApiDefinition)
        module.f(sessionApiFactory)
        if (module.e()) {
            module.g(sessionApiFactory)
        }
        S5.e_2(module, sessionApiFactory)

        val mediaApiProvider = { scope: b6.a_2, params: Y5.a_2 ->
            provideUtilRepository(scope, params)
        }

        val mediaApiQualifier = qualifierFactory.a()
        val mediaApiList = emptyList<KClass<*>>()
        val mediaApiDefinition = S5.a_2(
            mediaApiQualifier,
            MediaApi::class,
            null,
            mediaApiProvider,
            kind,
            mediaApiList
        )
        val mediaApiFactory = V5.e_2(mediaApiDefinition)
        module.f(mediaApiFactory)
        if (module.e()) {
            module.g(mediaApiFactory)
        }
        S5.e_2(module, mediaApiFactory)

        // ArtistApi is served by provideUserRepository. Provider names don't line up with the
        // registered types, so match a type by its provider's return type, never by its name.
        val artistApiProvider = { scope: b6.a_2, params: Y5.a_2 ->
            provideUserRepository(scope, params)
        }

        val artistApiQualifier = qualifierFactory.a()
        val artistApiList = emptyList<KClass<*>>()
        val artistApiDefinition = S5.a_2(
            artistApiQualifier,
            ArtistApi::class,
            null,
            artistApiProvider,
            kind,
            artistApiList
        )
        val artistApiFactory = V5.e_2(artistApiDefinition)
        module.f(artistApiFactory)
        if (module.e()) {
            module.g(artistApiFactory)
        }
        S5.e_2(module, artistApiFactory)

        val membershipProvider = { scope: b6.a_2, params: Y5.a_2 ->
            provideMembershipRepository(scope, params)
        }

        val membershipQualifier = qualifierFactory.a()
        val membershipList = emptyList<KClass<*>>()
        val membershipDefinition = S5.a_2(
            membershipQualifier,
            MembershipService::class,
            null,
            membershipProvider,
            kind,
            membershipList
        )
        val membershipFactory = V5.e_2(membershipDefinition)
        module.f(membershipFactory)
        if (module.e()) {
            module.g(membershipFactory)
        }
        S5.e_2(module, membershipFactory)

        // UserProfileService is served by provideSpotifyRepository.
        val spotifyProvider = { scope: b6.a_2, params: Y5.a_2 ->
            provideSpotifyRepository(scope, params)
        }

        val spotifyQualifier = qualifierFactory.a()
        val spotifyList = emptyList<KClass<*>>()
        val spotifyDefinition = S5.a_2(
            spotifyQualifier,
            UserProfileService::class,
            null,
            spotifyProvider,
            kind,
            spotifyList
        )
        val spotifyFactory = V5.e_2(spotifyDefinition)
        module.f(spotifyFactory)
        if (module.e()) {
            module.g(spotifyFactory)
        }
        S5.e_2(module, spotifyFactory)

        val roomRepoProvider = { scope: b6.a_2, params: Y5.a_2 ->
            provideRoomRepository(scope, params)
        }

        val roomRepoQualifier = qualifierFactory.a()
        val roomRepoList = emptyList<KClass<*>>()
        val roomRepoDefinition = S5.a_2(
            roomRepoQualifier,
            LocalStore::class,
            null,
            roomRepoProvider,
            kind,
            roomRepoList
        )
        val roomRepoFactory = V5.e_2(roomRepoDefinition)
        module.f(roomRepoFactory)
        if (module.e()) {
            module.g(roomRepoFactory)
        }
        S5.e_2(module, roomRepoFactory)

        val eventRepoProvider = { scope: b6.a_2, params: Y5.a_2 ->
            createEventRepository(scope, params)
        }
        val eventRepoQualifier = qualifierFactory.a()
        val eventRepoList = emptyList<KClass<*>>()
        val eventRepoDefinition = S5.a_2(
            eventRepoQualifier,
            EventApi::class,
            null,
            eventRepoProvider,
            kind,
            eventRepoList
        )
        val eventRepoFactory = V5.e_2(eventRepoDefinition)
        module.f(eventRepoFactory)
        if (module.e()) {
            module.g(eventRepoFactory)
        }
        S5.e_2(module, eventRepoFactory)

        val geoRepoProvider = { scope: b6.a_2, params: Y5.a_2 ->
            createGeoIpRepository(scope, params)
        }
        val geoRepoQualifier = qualifierFactory.a()
        val geoRepoList = emptyList<KClass<*>>()
        val geoRepoDefinition = S5.a_2(
            geoRepoQualifier,
            TokenProvider::class,
            null,
            geoRepoProvider,
            kind,
            geoRepoList
        )
        val geoRepoFactory = V5.e_2(geoRepoDefinition)
        module.f(geoRepoFactory)
        if (module.e()) {
            module.g(geoRepoFactory)
        }
        S5.e_2(module, geoRepoFactory)

        val challengeStatusProvider = { scope: b6.a_2, params: Y5.a_2 ->
            providePersoSessionRepository(scope, params)
        }

        val challengeStatusQualifier = qualifierFactory.a()
        val challengeStatusList = emptyList<KClass<*>>()
        val challengeStatusDefinition = S5.a_2(
            challengeStatusQualifier,
            ChallengeStatusSource::class,
            null,
            challengeStatusProvider,
            kind,
            challengeStatusList
        )
        val challengeStatusFactory = V5.e_2(challengeStatusDefinition)
        module.f(challengeStatusFactory)
        if (module.e()) {
            module.g(challengeStatusFactory)
        }
        S5.e_2(module, challengeStatusFactory)

        val toolVideoRepositoryProvider = { scope: b6.a_2, params: Y5.a_2 ->
            provideToolVideoRepository(scope, params)
        }

        val toolVideoRepositoryQualifier = qualifierFactory.a()
        val toolVideoRepositoryList = emptyList<KClass<*>>()
        val toolVideoRepositoryDefinition = S5.a_2(
            toolVideoRepositoryQualifier,
            ToolVideoRepository::class,
            null,
            toolVideoRepositoryProvider,
            kind,
            toolVideoRepositoryList
        )
        val toolVideoRepositoryFactory = V5.e_2(toolVideoRepositoryDefinition)
        module.f(toolVideoRepositoryFactory)
        if (module.e()) {
            module.g(toolVideoRepositoryFactory)
        }
        S5.e_2(module, toolVideoRepositoryFactory)

        val rewardServiceProvider = { scope: b6.a_2, params: Y5.a_2 ->
            provideRewardRepository(scope, params)
        }

        val rewardServiceQualifier = qualifierFactory.a()
        val rewardServiceList = emptyList<KClass<*>>()
        val rewardServiceDefinition = S5.a_2(
            rewardServiceQualifier,
            RewardService::class,
            null,
            rewardServiceProvider,
            kind,
            rewardServiceList
        )
        val rewardServiceFactory = V5.e_2(rewardServiceDefinition)
        module.f(rewardServiceFactory)
        if (module.e()) {
            module.g(rewardServiceFactory)
        }
        S5.e_2(module, rewardServiceFactory)

        // MemoryApi is served by provideArtistRepository, not by the provider behind ArtistApi.
        val memoryApiProvider = { scope: b6.a_2, params: Y5.a_2 ->
            provideArtistRepository(scope, params)
        }

        val memoryApiQualifier = qualifierFactory.a()
        val memoryApiList = emptyList<KClass<*>>()
        val memoryApiDefinition = S5.a_2(
            memoryApiQualifier,
            MemoryApi::class,
            null,
            memoryApiProvider,
            kind,
            memoryApiList
        )
        val memoryApiFactory = V5.e_2(memoryApiDefinition)
        module.f(memoryApiFactory)
        if (module.e()) {
            module.g(memoryApiFactory)
        }
        S5.e_2(module, memoryApiFactory)

        val alarmApiProvider = { scope: b6.a_2, params: Y5.a_2 ->
            createAlarmRepository(scope, params)
        }

        val alarmApiQualifier = qualifierFactory.a()
        val alarmApiList = emptyList<KClass<*>>()
        val alarmApiDefinition = S5.a_2(
            alarmApiQualifier,
            AlarmApi::class,
            null,
            alarmApiProvider,
            kind,
            alarmApiList
        )
        val alarmApiFactory = V5.e_2(alarmApiDefinition)
        module.f(alarmApiFactory)
        if (module.e()) {
            module.g(alarmApiFactory)
        }
        S5.e_2(module, alarmApiFactory)

        val noticeApiProvider = { scope: b6.a_2, params: Y5.a_2 ->
            createNoticeRepository(scope, params)
        }

        val noticeApiQualifier = qualifierFactory.a()
        val noticeApiList = emptyList<KClass<*>>()
        val noticeApiDefinition = S5.a_2(
            noticeApiQualifier,
            NoticeService::class,
            null,
            noticeApiProvider,
            kind,
            noticeApiList
        )
        val noticeApiFactory = V5.e_2(noticeApiDefinition)
        module.f(noticeApiFactory)
        if (module.e()) {
            module.g(noticeApiFactory)
        }
        S5.e_2(module, noticeApiFactory)

        // CallUsageApi is served by createUserRepository. This is not the same function as
        // provideUserRepository, which feeds ArtistApi.
        val userUsageApiProvider = { scope: b6.a_2, params: Y5.a_2 ->
            createUserRepository(scope, params)
        }

        val userUsageApiQualifier = qualifierFactory.a()
        val userUsageApiList = emptyList<KClass<*>>()
        val userUsageApiDefinition = S5.a_2(
            userUsageApiQualifier,
            CallUsageApi::class,
            null,
            userUsageApiProvider,
            kind,
            userUsageApiList
        )
        val userUsageApiFactory = V5.e_2(userUsageApiDefinition)
        module.f(userUsageApiFactory)
        if (module.e()) {
            module.g(userUsageApiFactory)
        }
        S5.e_2(module, userUsageApiFactory)

        val playlistApiProvider = { scope: b6.a_2, params: Y5.a_2 ->
            createPlayListRepository(scope, params)
        }

        val playlistApiQualifier = qualifierFactory.a()
        val playlistApiList = emptyList<KClass<*>>()
        val playlistApiDefinition = S5.a_2(
            playlistApiQualifier,
            PlaylistService::class,
            null,
            playlistApiProvider,
            kind,
            playlistApiList
        )
        val playlistApiFactory = V5.e_2(playlistApiDefinition)
        module.f(playlistApiFactory)
        if (module.e()) {
            module.g(playlistApiFactory)
        }
        S5.e_2(module, playlistApiFactory)

        // createThirdUseCase resolves MusicSearchService, so it gets the definition built here.
        val musicSearchProvider = { scope: b6.a_2, params: Y5.a_2 ->
            createMusicRepository(scope, params)
        }
        val musicSearchQualifier = qualifierFactory.a()
        val musicSearchList = emptyList<KClass<*>>()
        val musicSearchDefinition = S5.a_2(
            musicSearchQualifier,
            MusicSearchService::class,
            null,
            musicSearchProvider,
            kind,
            musicSearchList
        )
        val musicSearchFactory = V5.e_2(musicSearchDefinition)
        module.f(musicSearchFactory)
        if (module.e()) {
            module.g(musicSearchFactory)
        }
        S5.e_2(module, musicSearchFactory)

        val contentFilterProvider = { scope: b6.a_2, params: Y5.a_2 ->
            provideReportRepository(scope, params)
        }

        val contentFilterQualifier = qualifierFactory.a()
        val contentFilterList = emptyList<KClass<*>>()
        val contentFilterDefinition = S5.a_2(
            contentFilterQualifier,
            ContentFilter::class,
            null,
            contentFilterProvider,
            kind,
            contentFilterList
        )
        val contentFilterFactory = V5.e_2(contentFilterDefinition)
        module.f(contentFilterFactory)
        if (module.e()) {
            module.g(contentFilterFactory)
        }
        S5.e_2(module, contentFilterFactory)

        val configProviderProvider = { scope: b6.a_2, params: Y5.a_2 ->
            providePayLedgerRepository(scope, params)
        }
        val configProviderQualifier = qualifierFactory.a()
        val configProviderList = emptyList<KClass<*>>()
        val configProviderDefinition = S5.a_2(
            configProviderQualifier,
            ConfigProvider::class,
            null,
            configProviderProvider,
            kind,
            configProviderList
        )
        val configProviderFactory = V5.e_2(configProviderDefinition)
        module.f(configProviderFactory)
        if (module.e()) {
            module.g(configProviderFactory)
        }
        S5.e_2(module, configProviderFactory)

        val nudgeServiceProvider = { scope: b6.a_2, params: Y5.a_2 ->
            provideFreeBulkDmRepository(scope, params)
        }

        val nudgeServiceQualifier = qualifierFactory.a()
        val nudgeServiceList = emptyList<KClass<*>>()
        val nudgeServiceDefinition = S5.a_2(
            nudgeServiceQualifier,
            NudgeService::class,
            null,
            nudgeServiceProvider,
            kind,
            nudgeServiceList
        )
        val nudgeServiceFactory = V5.e_2(nudgeServiceDefinition)
        module.f(nudgeServiceFactory)
        if (module.e()) {
            module.g(nudgeServiceFactory)
        }
        S5.e_2(module, nudgeServiceFactory)

        // RecommendationApi is served by createChatRepository, not by the provider behind ChatApi.
        // The two chat-named providers feed different types.
        val recommendationApiProvider = { scope: b6.a_2, params: Y5.a_2 ->
            createChatRepository(scope, params)
        }

        val recommendationApiQualifier = qualifierFactory.a()
        val recommendationApiList = emptyList<KClass<*>>()
        val recommendationApiDefinition = S5.a_2(
            recommendationApiQualifier,
            RecommendationApi::class,
            null,
            recommendationApiProvider,
            kind,
            recommendationApiList
        )
        val recommendationApiFactory = V5.e_2(recommendationApiDefinition)
        module.f(recommendationApiFactory)
        if (module.e()) {
            module.g(recommendationApiFactory)
        }
        S5.e_2(module, recommendationApiFactory)

        val fanQaApiProvider = { scope: b6.a_2, params: Y5.a_2 ->
            createFanQaRepository(scope, params)
        }

        val fanQaApiQualifier = qualifierFactory.a()
        val fanQaApiList = emptyList<KClass<*>>()
        val fanQaApiDefinition = S5.a_2(
            fanQaApiQualifier,
            FanQaService::class,
            null,
            fanQaApiProvider,
            kind,
            fanQaApiList
        )
        val fanQaApiFactory = V5.e_2(fanQaApiDefinition)
        module.f(fanQaApiFactory)
        if (module.e()) {
            module.g(fanQaApiFactory)
        }
        S5.e_2(module, fanQaApiFactory)

        val momentApiProvider = { scope: b6.a_2, params: Y5.a_2 ->
            createMomentRepository(scope, params)
        }

        val momentApiQualifier = qualifierFactory.a()
        val momentApiList = emptyList<KClass<*>>()
        val momentApiDefinition = S5.a_2(
            momentApiQualifier,
            MomentService::class,
            null,
            momentApiProvider,
            kind,
            momentApiList
        )
        val momentApiFactory = V5.e_2(momentApiDefinition)
        module.f(momentApiFactory)
        if (module.e()) {
            module.g(momentApiFactory)
        }
        S5.e_2(module, momentApiFactory)
    }

    /**
     * This returns RewardAPI from the retrofit package, not the api.RewardApi that define
     * registers; the two names differ only in letter case. The shared y instance is resolved by
     * class, and RewardAPI is handed to its b as a Java class, not a KClass.
     */
    private fun provideRewardApi(scope: b6.a_2, params: Y5.a_2): RewardAPI =
        scope.e<y>(y::class, null, null).b(RewardAPI::class.java)

    /**
     * GetPagedList and GetFreeTrialInfo both take the ChatApi definition registered in define.
     * Neither takes RecommendationApi.
     */
    private fun createRepositoryUseCase(scope: b6.a_2, params: Y5.a_2): GetPagedList =
        GetPagedList(scope.e(ChatApi::class, null, null))

    /**
     * Same ChatApi lookup as createRepositoryUseCase.
     */
    private fun createSecondUseCase(scope: b6.a_2, params: Y5.a_2): GetFreeTrialInfo =
        GetFreeTrialInfo(scope.e(ChatApi::class, null, null))

    /**
     * Resolves the MusicSearchService registered in define, which is built by
     * createMusicRepository.
     */
    private fun createThirdUseCase(scope: b6.a_2, params: Y5.a_2): SearchMusicUseCase =
        SearchMusicUseCase(scope.e(MusicSearchService::class, null, null))

    /**
     * The five lookups run in constructor argument order, and each is resolved by class alone.
     */
    private fun createSplashViewModel(scope: b6.a_2, params: Y5.a_2): SplashViewModel =
        SplashViewModel(
            scope.e(SendNotificationUseCase::class, null, null),
            scope.e(SetItemFlag::class, null, null),
            scope.e(RegionManager::class, null, null),
            scope.e(GetPoliciesUseCase::class, null, null),
            scope.e(AuthManager::class, null, null)
        )

    /**
     * Like every provider here, this takes (scope, params) so it fits the same lambda shape used
     * for registration.
     */
    private fun createPurchaseHistoryViewModel(scope: b6.a_2, params: Y5.a_2): PurchaseHistoryViewModel {
        // The value returned by H5.b_2.b(scope) is a Context, since it is passed straight to
        // getTimestampFormat(Context). provideAudioManager calls getSystemService on the same
        // call.
        val context = H5.b_2.b(scope)
        // The context is captured once when the view model is built. The lambda calls
        // getTimestampFormat again on every invocation, so the format string is not fixed at
        // construction time.
        return PurchaseHistoryViewModel(scope.e(GetConfigUseCase::class, null, null)) {
            getTimestampFormat(context)
        }
    }

    /**
     * getSystemService(Class) may return null, so callers of this provider have to handle a
     * missing AudioManager.
     */
    private fun provideAudioManager(scope: b6.a_2, params: Y5.a_2): AudioManager? =
        H5.b_2.b(scope).getSystemService(AudioManager::class.java)
}
