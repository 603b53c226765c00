package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.repository.AuthRepositoryImpl
import ai.lordevia.blooming.data.repository.ChatRepositoryImpl
import ai.lordevia.blooming.data.repository.DmListRepositoryImpl
import ai.lordevia.blooming.data.repository.OnboardingRepositoryImpl
import ai.lordevia.blooming.data.repository.SubscribeRepositoryImpl
import ai.lordevia.blooming.data.retrofit.AlarmAPI
import ai.lordevia.blooming.data.retrofit.ArtistAPI
import ai.lordevia.blooming.data.retrofit.AuthAPI
import ai.lordevia.blooming.data.retrofit.CallUploadAPI
import ai.lordevia.blooming.data.retrofit.ChatAPI
import ai.lordevia.blooming.data.retrofit.MusicAPI
import ai.lordevia.blooming.data.retrofit.NoticeAPI
import ai.lordevia.blooming.data.retrofit.OnboardingAPI
import ai.lordevia.blooming.data.retrofit.PlayListAPI
import ai.lordevia.blooming.data.retrofit.UtilAPI
import ai.lordevia.blooming.domain.usecase.AddMembersUseCase
import ai.lordevia.blooming.domain.usecase.CheckItemPair
import ai.lordevia.blooming.domain.usecase.DeleteItems
import ai.lordevia.blooming.domain.usecase.DeleteMusicUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistContentByIdUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistContentDetailUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistMeUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistSuggestionsUseCase
import ai.lordevia.blooming.domain.usecase.GetChatHistoryUseCase
import ai.lordevia.blooming.domain.usecase.GetChatUseCase
import ai.lordevia.blooming.domain.usecase.GetItemByKey
import ai.lordevia.blooming.domain.usecase.GetItemDetail
import ai.lordevia.blooming.domain.usecase.GetListItems
import ai.lordevia.blooming.domain.usecase.GetMembershipDetailUseCase
import ai.lordevia.blooming.domain.usecase.GetMembershipSuggestionsUseCase
import ai.lordevia.blooming.domain.usecase.GetMembershipsUseCase
import ai.lordevia.blooming.domain.usecase.GetMomentArtistsUseCase
import ai.lordevia.blooming.domain.usecase.GetPagedItems
import ai.lordevia.blooming.domain.usecase.GetRewardsUseCase
import ai.lordevia.blooming.domain.usecase.GetUserMusicUseCase
import ai.lordevia.blooming.domain.usecase.GetUserProfileUseCase2
import ai.lordevia.blooming.domain.usecase.GetUserSummaryUseCase
import ai.lordevia.blooming.domain.usecase.LeaveChannelUseCase
import ai.lordevia.blooming.domain.usecase.ReportCallSession
import ai.lordevia.blooming.domain.usecase.SaveFileUseCase
import ai.lordevia.blooming.domain.usecase.SearchArtistsUseCase
import ai.lordevia.blooming.domain.usecase.SendFormDataUseCase
import ai.lordevia.blooming.domain.usecase.SendChatUseCase
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import ai.lordevia.blooming.domain.usecase.SortItemsUseCase
import ai.lordevia.blooming.domain.usecase.StubUseCase
import ai.lordevia.blooming.domain.usecase.TranslateUseCase
import ai.lordevia.blooming.domain.usecase.UpdateChannelUseCase
import ai.lordevia.blooming.domain.usecase.UpdateItemStatus
import ai.lordevia.blooming.domain.usecase.ManageMembersUseCase
import usecase.EditMemoryUseCase
import usecase.UpdateMemoryMetaUseCase
import api.ArtistApi
import api.AuthRepository
import api.ChatApi
import api.InviteService
import api.LyricsApi
import api.MembershipService
import api.MemoryApi
import api.MusicSearchService
import api.PlaylistService
import api.RewardService
import api.SessionApi
import api.UserProfileService
import prefs.PreferenceStore
import profile2.UserProfileFetcher
import android.content.Context
import com.zalvatec.bloomingtalk.artistme.ArtistMeViewModel
import com.zalvatec.bloomingtalk.bulkdm.SendBulkDmViewModel
import com.zalvatec.bloomingtalk.chat.viewmodel.SecretChatViewModel
import com.zalvatec.bloomingtalk.dmlist.DmListDeps
import com.zalvatec.bloomingtalk.dmlist.DmListEventLogger
import com.zalvatec.bloomingtalk.dmlist.DmListStore
import com.zalvatec.bloomingtalk.dmlist.PrefsDmListStore
import com.zalvatec.bloomingtalk.dmlist.viewmodel.DmListViewModel
import com.zalvatec.bloomingtalk.fancall.audio.VoiceRecorder
import com.zalvatec.bloomingtalk.home.viewmodel.HomeViewModel
import com.zalvatec.bloomingtalk.me.MeEventLogger
import com.zalvatec.bloomingtalk.me.RewardsStateStore
import com.zalvatec.bloomingtalk.me.viewmodel.MeViewModel
import com.zalvatec.bloomingtalk.auth.LaunchSessionProvider
import com.zalvatec.bloomingtalk.profile.viewmodel.ProfileViewModel
import com.zalvatec.bloomingtalk.region.RegionResolver
import com.zalvatec.bloomingtalk.usersummary.viewmodel.UserSummaryViewModel
import com.zalvatec.bloomingtalk.util.getStringPref
import com.renronor.vad.silero.Vad
import com.renronor.vad.silero.VadSilero
import com.renronor.vad.silero.config.FrameSize
import com.renronor.vad.silero.config.Mode
import com.renronor.vad.silero.config.SampleRate
import com.tencent.imsdk.v2.V2TIMManager
import g6.y

// Definition functions that build repositories, use cases, view models and other app services
// from the scope they are given.
object AppModules {
    private fun provideChatRepositoryUseCase(
        factory: b6.a_2,
        definitionParameters: Y5.a_2
    ): ManageMembersUseCase {
        // Every provider here narrows what it resolves with `as`. If the scope yields an object of
        // another type, the cast throws ClassCastException when the definition runs, not at
        // compile time.
        return ManageMembersUseCase(chatRepository = factory.e(ChatApi::class, null, null) as ChatApi)
    }


    /**
     * Callers receive only the AuthRepository type, never AuthRepositoryImpl directly.
     */
    private fun provideAuthRepository(single: b6.a_2, it: Y5.a_2): AuthRepository {
        return AuthRepositoryImpl(
            api = single.e(AuthAPI::class, null, null) as AuthAPI
        )
    }

    private fun provideArtistApi(single: b6.a_2, it: Y5.a_2): ArtistAPI {
        return (single.e(y::class, null, null) as y).b(
            ArtistAPI::class.java)
    }

    private fun provideUserDataSource(
        factory: b6.a_2,
        definitionParameters: Y5.a_2
    ): GetItemByKey {
        // GetItemByKey and UpdateItemStatus are both built on RewardService, so a change to that
        // binding affects both.
        return GetItemByKey(userRepo = factory.e(RewardService::class, null, null) as RewardService)
    }


    private fun provideLocalUseCase(
        factory: b6.a_2,
        definitionParameters: Y5.a_2
    ): StubUseCase {
        // StubUseCase and SortItemsUseCase are both built on MusicSearchService.
        return StubUseCase(
            useCase = factory.e(MusicSearchService::class, null, null) as MusicSearchService
        )
    }


    private fun provideDmListViewModel(viewModel: b6.a_2, it: Y5.a_2): DmListViewModel {
        return DmListViewModel(
            deps = viewModel.e(DmListDeps::class, null, null) as DmListDeps,
            getListItems = viewModel.e(GetListItems::class, null, null) as GetListItems,
            getArtistSuggestions = viewModel.e(GetArtistSuggestionsUseCase::class, null, null) as GetArtistSuggestionsUseCase,
            searchArtists = viewModel.e(SearchArtistsUseCase::class, null, null) as SearchArtistsUseCase,
            getLyricsDetail = viewModel.e(GetItemDetail::class, null, null) as GetItemDetail,
            getMembershipSuggestions = viewModel.e(GetMembershipSuggestionsUseCase::class, null, null) as GetMembershipSuggestionsUseCase,
            dmListStore = viewModel.e(DmListStore::class, null, null) as DmListStore,
            eventLogger = viewModel.e(DmListEventLogger::class, null, null) as DmListEventLogger,
        )
    }


    /**
     * The date and time parts fall back independently. With neither preference stored the result
     * is "yyyy.MM.dd • HH:mm". With only timestamp_1 set to "h:mm a" it is "yyyy.MM.dd • h:mm a".
     */
    private fun getTimestampFormat(context: Context): String {
        val dateFormat = context.getStringPref("timestamp", "timestamp_2")
            ?: "yyyy.MM.dd"
        val timeFormat = context.getStringPref("timestamp", "timestamp_1")
            ?: "HH:mm"
        // The separator is U+2022 (bullet) with one space on each side.
        return "$dateFormat \u2022 $timeFormat"
    }

    /**
     * Provides a factory for creating [VoiceRecorder] instances with per-session callbacks.
     */
    private fun provideVoiceRecorderFactory(
        viewModel: b6.a_2,
        it: Y5.a_2
    ): (VoiceRecorder.AudioChunkCallback) -> VoiceRecorder {
        // Each call of the returned function builds a new VoiceRecorder bound to the callback
        // passed in. Two sessions therefore never share a recorder or a callback.
        return { callback ->
            createVoiceRecorder(viewModel, callback)
        }
    }

    /**
     * Creates a VoiceRecorder instance with the given callback.
     */
    private fun createVoiceRecorder(
        getContext: b6.a_2,
        callback: VoiceRecorder.AudioChunkCallback
    ): VoiceRecorder {
        // The context comes from the scope captured when the factory was provided, not from
        // whoever later calls the factory.
        return VoiceRecorder(H5.b_2.b(getContext), callback)
    }

    private fun provideOnboardingRepository(
        single: b6.a_2,
        it: Y5.a_2
    ): InviteService {
        // OnboardingRepositoryImpl is exposed under the InviteService type.
        return OnboardingRepositoryImpl(
            api = single.e(OnboardingAPI::class, null, null) as OnboardingAPI
        )
    }

    private fun provideAlarmApi(single: b6.a_2, it: Y5.a_2): AlarmAPI {
        return (single.e(y::class, null, null) as y).b(
            AlarmAPI::class.java)
    }

    private fun provideSettingsUseCase2(single: b6.a_2, it: Y5.a_2): GetPagedItems {
        return GetPagedItems(authRepo = single.e(ChatApi::class, null, null) as ChatApi)
    }

    private fun provideAccountUseCase2(single: b6.a_2, it: Y5.a_2): UpdateItemStatus {
        return UpdateItemStatus(userRepo = single.e(RewardService::class, null, null) as RewardService)
    }

    private fun provideProfileUseCase3(
        factory: b6.a_2,
        definitionParameters: Y5.a_2
    ): SortItemsUseCase {
        return SortItemsUseCase(
            swipeRepo = factory.e(MusicSearchService::class, null, null) as MusicSearchService
        )
    }

    private fun provideMeViewModel(viewModel: b6.a_2, it: Y5.a_2): MeViewModel {
        return MeViewModel(
            getUserProfile = viewModel.e(GetUserProfileUseCase2::class, null, null) as GetUserProfileUseCase2,
            getMemberships = viewModel.e(GetMembershipsUseCase::class, null, null) as GetMembershipsUseCase,
            getMembershipFaqs = viewModel.e(
                GetMembershipSuggestionsUseCase::class,
                null,
                null
            ) as GetMembershipSuggestionsUseCase,
            getRewards = viewModel.e(GetRewardsUseCase::class, null, null) as GetRewardsUseCase,
            rewardsStore = viewModel.e(RewardsStateStore::class, null, null) as RewardsStateStore,
            eventLogger = viewModel.e(MeEventLogger::class, null, null) as MeEventLogger
        )
    }

    private fun provideChatViewModel3(viewModel: b6.a_2, it: Y5.a_2): SecretChatViewModel {
        return SecretChatViewModel(
            preferenceStore = viewModel.e(PreferenceStore::class, null, null) as PreferenceStore,
            getChatUseCase = viewModel.e(GetChatUseCase::class, null, null) as GetChatUseCase,
            getChatHistoryUseCase = viewModel.e(GetChatHistoryUseCase::class, null, null) as GetChatHistoryUseCase,
            sendChatUseCase = viewModel.e(SendChatUseCase::class, null, null) as SendChatUseCase,
            translateUseCase = viewModel.e(TranslateUseCase::class, null, null) as TranslateUseCase,
            editMemoryUseCase = viewModel.e(EditMemoryUseCase::class, null, null) as EditMemoryUseCase,
            updateMemoryMetaUseCase = viewModel.e(UpdateMemoryMetaUseCase::class, null, null) as UpdateMemoryMetaUseCase
        )
    }

    /**
     * ChatRepositoryImpl is handed out under the ChatApi type. That is the type
     * ManageMembersUseCase, GetPagedItems and UpdateChannelUseCase request. The context is taken
     * from the scope rather than passed in.
     */
    private fun provideChatRepository2(single: b6.a_2, it: Y5.a_2): ChatApi {
        return ChatRepositoryImpl(
            apiService = single.e(ChatAPI::class, null, null) as ChatAPI,
            utilApiService = single.e(UtilAPI::class, null, null) as UtilAPI,
            callUploadApiService = single.e(CallUploadAPI::class, null, null) as CallUploadAPI,
            context = H5.b_2.b(single)
        )
    }

    private fun provideNoticeApi(single: b6.a_2, it: Y5.a_2): NoticeAPI {
        return (single.e(y::class, null, null) as y).b(
            NoticeAPI::class.java)
    }

    private fun provideCallUseCase2(single: b6.a_2, it: Y5.a_2): DeleteItems {
        // DeleteItems and GetMembershipDetailUseCase both take MembershipService.
        return DeleteItems(playlistRepo = single.e(MembershipService::class, null, null) as MembershipService)
    }

    private fun provideNotificationUseCase2(
        single: b6.a_2,
        it: Y5.a_2
    ): GetArtistContentByIdUseCase {
        // GetArtistContentByIdUseCase and GetArtistContentDetailUseCase are both built on
        // MemoryApi.
        return GetArtistContentByIdUseCase(memoryApi = single.e(MemoryApi::class, null, null) as MemoryApi)
    }

    private fun provideMediaUseCase(
        factory: b6.a_2,
        definitionParameters: Y5.a_2
    ): DeleteMusicUseCase {
        return DeleteMusicUseCase(
            playlistService = factory.e(PlaylistService::class, null, null) as PlaylistService
        )
    }

    private fun provideHomeViewModel(viewModel: b6.a_2, it: Y5.a_2): HomeViewModel {
        return HomeViewModel(
            getMomentArtistsUseCase = viewModel.e(GetMomentArtistsUseCase::class, null, null) as GetMomentArtistsUseCase,
            launchSessionProvider = viewModel.e(LaunchSessionProvider::class, null, null) as LaunchSessionProvider,
            regionResolver = viewModel.e(RegionResolver::class, null, null) as RegionResolver
        )
    }

    private fun provideProfileViewModel(viewModel: b6.a_2, it: Y5.a_2): ProfileViewModel {
        return ProfileViewModel(
            preferenceStore = viewModel.e(PreferenceStore::class, null, null) as PreferenceStore,
            getUserProfileUseCase = viewModel.e(GetUserProfileUseCase2::class, null, null) as GetUserProfileUseCase2,
            reportCallSessionUseCase = viewModel.e(ReportCallSession::class, null, null) as ReportCallSession,
            checkItemPairUseCase = viewModel.e(CheckItemPair::class, null, null) as CheckItemPair,
            saveFileUseCase = viewModel.e(SaveFileUseCase::class, null, null) as SaveFileUseCase
        )
    }


    /**
     * Uses the same settings as createSpeechDetector. Keep the two in step, or detectors from the
     * two providers will judge speech differently. At 16 kHz a 1024-sample frame spans 64 ms (1024
     * / 16000), so the 100 ms silence window covers about 1.6 frames and the 50 ms speech window
     * is shorter than one frame.
     */
    private fun createVadSilero(factory: b6.a_2, it: Y5.a_2): VadSilero = Vad.builder()
        .setContext(H5.b_2.b(factory))
        .setSampleRate(SampleRate.SAMPLE_RATE_16K)
        .setFrameSize(FrameSize.FRAME_SIZE_1024)
        .setMode(Mode.AGGRESSIVE)
        .setSilenceDurationMs(100)
        .setSpeechDurationMs(50)
        .build()

    private fun provideChatDataRepository(
        single: b6.a_2,
        it: Y5.a_2
    ): LyricsApi {
        // DmListRepositoryImpl is returned under the LyricsApi type and is built on ChatAPI.
        return DmListRepositoryImpl(
            dmListAPI = single.e(ChatAPI::class, null, null) as ChatAPI
        )
    }



    private fun providePlayListApi(single: b6.a_2, it: Y5.a_2): PlayListAPI {
        return (single.e(y::class, null, null) as y).b(
            PlayListAPI::class.java)
    }

    private fun provideCallSettingsUseCase(
        singleton: b6.a_2,
        definitionParameters: Y5.a_2
    ): UserProfileFetcher {
        return UserProfileFetcher(
            useCase = singleton.e(UserProfileService::class, null, null) as UserProfileService
        )
    }

    private fun provideSubscriptionUseCase2(
        single: b6.a_2,
        it: Y5.a_2
    ): GetArtistContentDetailUseCase {
        return GetArtistContentDetailUseCase(
            memoryApi = single.e(MemoryApi::class, null, null) as MemoryApi
        )
    }

    /**
     * Returns Unit and ignores both arguments.
     */
    private fun provideEmptyUnit(single: b6.a_2, it: Y5.a_2): Unit {
        return Unit
    }

    private fun provideArtistMeViewModel(factory: b6.a_2, it: Y5.a_2): ArtistMeViewModel {
        return ArtistMeViewModel(
            getArtistMeUseCase = factory.e(GetArtistMeUseCase::class, null, null) as GetArtistMeUseCase,
            addMembersUseCase = factory.e(AddMembersUseCase::class, null, null) as AddMembersUseCase,
            getDmListId = { getDmListId(factory) }
        )
    }

    private fun provideUserSummaryViewModel(factory: b6.a_2, it: Y5.a_2): UserSummaryViewModel {
        return UserSummaryViewModel(
            useCase = factory.e(GetUserSummaryUseCase::class, null, null) as GetUserSummaryUseCase
        )
    }

    /**
     * Provides a factory that creates [VadSilero] speech detectors.
     */
    private fun provideSpeechDetectorFactory(
        viewModel: b6.a_2,
        it: Y5.a_2
    ): () -> VadSilero {
        return {
            // This runs on every invocation of the returned function, so each caller gets a new
            // detector with the same settings as createVadSilero. Nothing here keeps a reference
            // to earlier detectors.
            createSpeechDetector(viewModel)
        }
    }

    /**
     * Creates a VadSilero instance for speech detection.
     */
    private fun createSpeechDetector(getContext: b6.a_2): VadSilero = Vad.builder()
        .setContext(H5.b_2.b(getContext))
        .setSampleRate(SampleRate.SAMPLE_RATE_16K)
        .setFrameSize(FrameSize.FRAME_SIZE_1024)
        .setMode(Mode.AGGRESSIVE)
        .setSilenceDurationMs(100)
        .setSpeechDurationMs(50)
        .build()

    private fun provideImRepository(single: b6.a_2, it: Y5.a_2): SessionApi {
        // SubscribeRepositoryImpl is handed out as SessionApi and wraps the V2TIMManager taken
        // from the scope.
        return SubscribeRepositoryImpl(
            timManager = single.e(V2TIMManager::class, null, null) as V2TIMManager
        )
    }

    private fun provideMusicApi(single: b6.a_2, it: Y5.a_2): MusicAPI {
        return (single.e(y::class, null, null) as y).b(
            MusicAPI::class.java)
    }


    private fun provideReportUseCase2(single: b6.a_2, it: Y5.a_2): UpdateChannelUseCase {
        return UpdateChannelUseCase(authRepo = single.e(ChatApi::class, null, null) as ChatApi)
    }


    private fun provideBlockUseCase(
        single: b6.a_2,
        it: Y5.a_2
    ): GetMembershipDetailUseCase {
        return GetMembershipDetailUseCase(
            playlistServiceRepo = single.e(MembershipService::class, null, null) as MembershipService
        )
    }

    private fun provideLoginUseCase(
        factory: b6.a_2,
        definitionParameters: Y5.a_2
    ): LeaveChannelUseCase {
        return LeaveChannelUseCase(
            artistRepository = factory.e(ArtistApi::class, null, null) as ArtistApi
        )
    }

    /**
     * PreferenceStore is resolved again on every call. Reading the stored id, and whatever is
     * returned when none is stored, are left to PrefsDmListStore.loadDmListId.
     */
    private fun getDmListId(scope: b6.a_2): Long {
        val prefs = scope.e(PreferenceStore::class, null, null) as PreferenceStore
        return PrefsDmListStore.loadDmListId(prefs)
    }

    private fun provideBulkDmViewModel(single: b6.a_2, it: Y5.a_2): SendBulkDmViewModel {
        return SendBulkDmViewModel(
            preferenceStore = single.e(PreferenceStore::class, null, null) as PreferenceStore,
            getUserMusicUseCase = single.e(GetUserMusicUseCase::class, null, null) as GetUserMusicUseCase,
            sendBulkDmUseCase = single.e(SendFormDataUseCase::class, null, null) as SendFormDataUseCase,
            sendNotificationUseCase = single.e(SendNotificationUseCase::class, null, null) as SendNotificationUseCase
        )
    }
}
