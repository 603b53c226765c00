package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.repository.AlarmRepositoryImpl
import ai.lordevia.blooming.data.repository.CollectedInfoRepositoryImpl
import ai.lordevia.blooming.data.repository.MusicRepositoryImpl
import ai.lordevia.blooming.data.repository.NoticeRepositoryImpl
import ai.lordevia.blooming.data.repository.PlayListRepositoryImpl
import ai.lordevia.blooming.data.retrofit.AlarmAPI
import ai.lordevia.blooming.data.retrofit.MusicAPI
import ai.lordevia.blooming.data.retrofit.NoticeAPI
import ai.lordevia.blooming.data.retrofit.PlayListAPI
import ai.lordevia.blooming.data.retrofit.UserAPI
import ai.lordevia.blooming.domain.usecase.ChannelStatusUseCase
import ai.lordevia.blooming.domain.usecase.ChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.DeleteFanCareUseCase
import ai.lordevia.blooming.domain.usecase.GetAppleMusicTokenUseCase
import ai.lordevia.blooming.domain.usecase.GetCallArtistsUseCase
import ai.lordevia.blooming.domain.usecase.GetChatroomsByArtistUseCase
import ai.lordevia.blooming.domain.usecase.GetCompanionChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.GetItemDetail
import ai.lordevia.blooming.domain.usecase.GetItemsById
import ai.lordevia.blooming.domain.usecase.GetNudgeStatusUseCase
import ai.lordevia.blooming.domain.usecase.MuteChannel
import ai.lordevia.blooming.domain.usecase.QueryItemsUseCase
import ai.lordevia.blooming.domain.usecase.ResetSecretMemoryUseCase
import ai.lordevia.blooming.domain.usecase.ResetUseCase
import ai.lordevia.blooming.domain.usecase.SaveFileUseCase
import ai.lordevia.blooming.domain.usecase.SearchArtistsUseCase
import ai.lordevia.blooming.domain.usecase.SearchMusicUseCase
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import ai.lordevia.blooming.domain.usecase.UpdateItemsUseCase
import ai.lordevia.blooming.domain.usecase.UpdateViewTime

import org.koin.core.scope.Scope
import org.koin.dsl.module
import com.zalvatec.bloomingtalk.companion.viewmodel.CompanionChatViewModel
import com.zalvatec.bloomingtalk.chat.ChatAudioPlayer
import com.zalvatec.bloomingtalk.group.viewmodel.FanCareReplyViewModel
import com.zalvatec.bloomingtalk.music.sheet.MusicSearchViewModel
import com.zalvatec.bloomingtalk.util.DomainRewriteInterceptor
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.LoggingInterceptor
import com.zalvatec.bloomingtalk.util.ServiceRestrictionInterceptor
import com.zalvatec.bloomingtalk.util.TimeoutLoggingInterceptor
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMOfflinePushManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import okhttp3.OkHttpClient
import api.ArtistApi
import api.CallUsageApi
import api.ChatApi
import api.MediaApi
import api.AlarmApi
import api.MusicSearchService
import api.NoticeService
import api.NudgeService
import api.PlaylistService
import prefs.PreferenceStore
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import java.util.concurrent.TimeUnit

// Builds the dependency-injection modules and the factory functions that create repositories,
// use cases, view models, and the network client and Retrofit stack.
object AppModules {

    /**
     * Koin runs each module block when the module is built, so these registrations happen once,
     * when AppModules is first accessed.
     */
    private val viewModelModule: Module = module { registerViewModels(this) }
    private val roomModule: Module = module { registerDatabases(this) }
    private val useCaseModule: Module = module { appModule(this) }
    private val tencentModule: Module = module { registerTencentSdk(this) }

    /**
     * Returns the module that registers the Tencent IM SDK objects.
     */
    fun getImModule(): Module = tencentModule
    /**
     * Each getter returns the same Module instance on every call.
     */
    fun getUseCaseModule(): Module = useCaseModule
    fun getViewModelModule(): Module = viewModelModule
    fun getRoomModule(): Module = roomModule

    // ── Network ──────────────────────────────────────────────────────────────

    private fun createUserRepository(scope: Scope, params: ParametersHolder): CallUsageApi =
        CollectedInfoRepositoryImpl(scope.get(UserAPI::class))

    /**
     * Needs AlarmAPI already registered in the scope; scope.get throws if no definition exists.
     * Callers depend only on the AlarmApi interface.
     */
    private fun createAlarmRepository(scope: Scope, params: ParametersHolder): AlarmApi =
        AlarmRepositoryImpl(scope.get(AlarmAPI::class))

    private fun createNoticeRepository(scope: Scope, params: ParametersHolder): NoticeService =
        NoticeRepositoryImpl(scope.get(NoticeAPI::class))

    private fun createMusicRepository(scope: Scope, params: ParametersHolder): MusicSearchService =
        MusicRepositoryImpl(scope.get(MusicAPI::class))

    private fun createPlayListRepository(scope: Scope, params: ParametersHolder): PlaylistService =
        PlayListRepositoryImpl(scope.get(PlayListAPI::class))

    /**
     * The log listener is attached here, so SDK logging is routed through ImLogListener only if
     * this config is the one passed to SDK initialisation.
     */
    private fun createImSdkConfig(scope: Scope, params: ParametersHolder): V2TIMSDKConfig =
        V2TIMSDKConfig().apply { logListener = ImLogListener() }

    /**
     * V2TIMManager.getInstance() returns the SDK's process-wide instance, so every resolution gets
     * the same manager whatever scope this is registered in.
     */
    private fun createImManager(scope: Scope, params: ParametersHolder): V2TIMManager =
        V2TIMManager.getInstance()

    private fun createOfflinePushManager(scope: Scope, params: ParametersHolder): V2TIMOfflinePushManager =
        V2TIMManager.getOfflinePushManager()

    /**
     * Create a Retrofit instance for the /v1/ API with the given interceptors, a bearer token
     * header and a timeout in minutes
     */
    private fun createRetrofit(
        domainRewriteInterceptor: DomainRewriteInterceptor,
        loggingInterceptor: LoggingInterceptor,
        timeoutLoggingInterceptor: TimeoutLoggingInterceptor,
        serviceRestrictionInterceptor: ServiceRestrictionInterceptor,
        prefStore: PreferenceStore,
        gson: Gson,
        timeout: Long
    ): Retrofit {
        // Create OkHttp client with interceptors
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(domainRewriteInterceptor)
            .addInterceptor(loggingInterceptor)
            .addInterceptor(timeoutLoggingInterceptor)
            .addInterceptor(serviceRestrictionInterceptor)
            .addInterceptor { chain ->
                val token = prefStore.getString("USER_TOKEN")
                // The token is read on every request, so a newly stored token applies to the next
                // call without rebuilding the client.
                val original = chain.request()
                // OkHttp's header() replaces any Authorization header already on the request
                // rather than adding a second one.
                val requestBuilder = original.newBuilder()
                    .header("Authorization", "Bearer $token")
                // Application interceptors run in the order they were added, so the four
                // interceptors above see the request before this header is set.
                chain.proceed(requestBuilder.build())
            }
            .connectTimeout(timeout, TimeUnit.MINUTES)
            .readTimeout(timeout, TimeUnit.MINUTES)
            .build()

        // Create Retrofit on the /v1/ path of the base URL
        return Retrofit.Builder()
            .baseUrl(LocalizedStrings.getBaseUrl() + "/v1/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .build()
    }

    // ── Use cases ────────────────────────────────────────────────────────────

    private fun createChatRoomUseCase(scope: Scope, params: ParametersHolder): ChatRoomUseCase =
        ChatRoomUseCase(scope.get(ChatApi::class))

    /**
     * Koin resolves by return type, so the factory names here have no effect on lookup.
     */
    private fun createQueryItemsUseCase(scope: Scope, params: ParametersHolder): QueryItemsUseCase =
        QueryItemsUseCase(scope.get(ChatApi::class))

    private fun createGetChatroomsByArtistUseCase(scope: Scope, params: ParametersHolder): GetChatroomsByArtistUseCase =
        GetChatroomsByArtistUseCase(scope.get(ChatApi::class))

    /**
     * This builds a view model, not a use case. It needs SearchMusicUseCase registered.
     */
    private fun createMusicSheetViewModel(scope: Scope, params: ParametersHolder): MusicSearchViewModel =
        MusicSearchViewModel(scope.get(SearchMusicUseCase::class))

    /**
     * Returns GetItemDetail, which is the type callers must request.
     */
    private fun createMusicUseCase(scope: Scope, params: ParametersHolder): GetItemDetail =
        GetItemDetail(scope.get(ChatApi::class))

    /**
     * Returns GetNudgeStatusUseCase backed by NudgeService.
     */
    private fun createSongUseCase(scope: Scope, params: ParametersHolder): GetNudgeStatusUseCase =
        GetNudgeStatusUseCase(scope.get(NudgeService::class))

    private fun createGetCallArtistsUseCase(scope: Scope, params: ParametersHolder): GetCallArtistsUseCase =
        GetCallArtistsUseCase(scope.get(ArtistApi::class))

    /**
     * Returns GetAppleMusicTokenUseCase backed by MediaApi.
     */
    private fun createChatUseCase(scope: Scope, params: ParametersHolder): GetAppleMusicTokenUseCase =
        GetAppleMusicTokenUseCase(scope.get(MediaApi::class))

    private fun createChannelStatusUseCase(scope: Scope, params: ParametersHolder): ChannelStatusUseCase =
        ChannelStatusUseCase(scope.get(ChatApi::class))

    private fun createResetSecretMemoryUseCase(scope: Scope, params: ParametersHolder): ResetSecretMemoryUseCase =
        ResetSecretMemoryUseCase(scope.get(ChatApi::class))

    private fun createSearchArtistsUseCase(scope: Scope, params: ParametersHolder): SearchArtistsUseCase =
        SearchArtistsUseCase(scope.get(ArtistApi::class))

    private fun createDeleteFanCareUseCase(scope: Scope, params: ParametersHolder): DeleteFanCareUseCase =
        DeleteFanCareUseCase(scope.get(ChatApi::class))

    /**
     * Both ChatRoomUseCase and MuteChannel must be resolvable, or creating this view model fails.
     */
    private fun createGroupViewModel2(scope: Scope, params: ParametersHolder): FanCareReplyViewModel =
        FanCareReplyViewModel(scope.get(ChatRoomUseCase::class), scope.get(MuteChannel::class))

    /**
     * ChatAudioPlayer takes no dependencies, and each call creates a new instance. Whether it is
     * shared depends on how this factory is registered.
     */
    private fun createChatHandler(scope: Scope, params: ParametersHolder): ChatAudioPlayer =
        ChatAudioPlayer()

    /**
     * Returns ResetUseCase backed by MediaApi.
     */
    private fun createMusicPlaybackUseCase(scope: Scope, params: ParametersHolder): ResetUseCase =
        ResetUseCase(scope.get(MediaApi::class))

    /**
     * The seven arguments are resolved in constructor order. The first one that is not registered
     * throws, and the view model is not created.
     */
    private fun createCompanionViewModel(scope: Scope, params: ParametersHolder): CompanionChatViewModel =
        CompanionChatViewModel(
            scope.get(PreferenceStore::class),
            scope.get(UpdateItemsUseCase::class),
            scope.get(GetCompanionChatRoomUseCase::class),
            scope.get(GetItemsById::class),
            scope.get(SaveFileUseCase::class),
            scope.get(UpdateViewTime::class),
            scope.get(SendNotificationUseCase::class)
        )

}
