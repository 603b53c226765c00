package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.retrofit.CallUploadAPI
import ai.lordevia.blooming.data.retrofit.PersoSessionAPI
import ai.lordevia.blooming.data.retrofit.UtilAPI
import ai.lordevia.blooming.domain.usecase.ApproveItem
import ai.lordevia.blooming.domain.usecase.CallHistoryUseCase
import ai.lordevia.blooming.domain.usecase.CallSearchUseCase
import ai.lordevia.blooming.domain.usecase.DeleteCallSession
import ai.lordevia.blooming.domain.usecase.DeleteChannelUseCase
import ai.lordevia.blooming.domain.usecase.DeleteChatsUseCase
import ai.lordevia.blooming.domain.usecase.FanMomentHolder
import ai.lordevia.blooming.domain.usecase.FindUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistContentByIdUseCase
import ai.lordevia.blooming.domain.usecase.GetCallArtistsUseCase
import ai.lordevia.blooming.domain.usecase.GetChannelUsersUseCase
import usecase.GetGroupedMemoriesUseCase
import ai.lordevia.blooming.domain.usecase.GetItemDetail
import ai.lordevia.blooming.domain.usecase.GetMutedChannelsUseCase
import ai.lordevia.blooming.domain.usecase.GetNoticeDetailUseCase
import ai.lordevia.blooming.domain.usecase.GetNoticePopupsUseCase
import ai.lordevia.blooming.domain.usecase.LeaveChannelUseCase
import ai.lordevia.blooming.domain.usecase.LogEventUseCase
import ai.lordevia.blooming.domain.usecase.MinorModeSettingUseCase
import ai.lordevia.blooming.domain.usecase.MinorModeStatusUseCase
import ai.lordevia.blooming.domain.usecase.QueryItemsUseCase
import ai.lordevia.blooming.domain.usecase.ReportMomentComment
import ai.lordevia.blooming.domain.usecase.SearchArtistsUseCase
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import ai.lordevia.blooming.domain.usecase.SetArtistFlagUseCase
import ai.lordevia.blooming.domain.usecase.SubmitRequestUseCase
import ai.lordevia.blooming.domain.usecase.SubmitUseCase
import ai.lordevia.blooming.domain.usecase.UnmuteChannelByFanUseCase
import ai.lordevia.blooming.domain.usecase.UpdateViewTime
import api.AlarmApi
import api.ArtistApi
import api.ChatApi
import api.MediaApi
import api.MomentService
import api.NoticeService
import api.SessionApi
import com.zalvatec.bloomingtalk.dmlist.DmListEventLogger
import com.zalvatec.bloomingtalk.dmlist.DmListStore
import com.zalvatec.bloomingtalk.dmlist.PrefsDmListStore
import com.zalvatec.bloomingtalk.fancall.CallEngine
import com.zalvatec.bloomingtalk.fancall.history.CallHistoryViewModel
import com.zalvatec.bloomingtalk.fancall.search.viewmodel.CallSearchViewModel
import com.zalvatec.bloomingtalk.library.viewmodel.LibraryViewModel
import com.zalvatec.bloomingtalk.me.MeEventLogger
import com.zalvatec.bloomingtalk.me.PrefRewardsStateStore
import com.zalvatec.bloomingtalk.me.RewardsStateStore
import com.zalvatec.bloomingtalk.minormode.MinorModeViewModel
import com.zalvatec.bloomingtalk.reminder.ExactAlarmPermissionHelper
import com.zalvatec.bloomingtalk.reminder.ReminderSync
import com.zalvatec.bloomingtalk.reminder.ReminderVoiceCache
import com.zalvatec.bloomingtalk.util.AlarmScheduler
import com.zalvatec.bloomingtalk.util.DomainRewriteInterceptor
import com.zalvatec.bloomingtalk.util.Endpoints
import com.zalvatec.bloomingtalk.util.LoggingInterceptor
import com.zalvatec.bloomingtalk.util.ServiceRestrictionInterceptor
import com.zalvatec.bloomingtalk.util.TimeoutLoggingInterceptor
import com.google.gson.Gson
import com.instacart.library.truetime.TrueTime
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import prefs.PreferenceStore
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import storage.AlarmStorage
import storage.ReminderStorage
import storage.VoiceStorage

/**
 * TrueTime.now() throws until TrueTime has been initialized, so the device clock is used until
 * then. Values from the two sources can differ by however far the device clock is off.
 */
private fun currentTrueTimeMillis(): Long =
    if (TrueTime.isInitialized()) TrueTime.now().time else System.currentTimeMillis()

private fun isTimeoutLoggingInterceptor(it: Interceptor): Boolean =
    it is TimeoutLoggingInterceptor

private fun Scope.createUpdateViewTime(params: ParametersHolder): UpdateViewTime =
    UpdateViewTime(get<MediaApi>())

private fun Scope.createDeleteChannelUseCase(params: ParametersHolder): DeleteChannelUseCase =
    DeleteChannelUseCase(get<ChatApi>())

private fun Scope.createGetNoticePopupsUseCase(params: ParametersHolder): GetNoticePopupsUseCase =
    GetNoticePopupsUseCase(get<NoticeService>())

private fun Scope.createSetArtistFlagUseCase(params: ParametersHolder): SetArtistFlagUseCase =
    SetArtistFlagUseCase(get<AlarmApi>())

/**
 * The constructor arguments are positional, so this order must follow CallSearchViewModel's
 * parameter list.
 */
private fun Scope.createCallSearchViewModel(params: ParametersHolder): CallSearchViewModel =
    CallSearchViewModel(
        get<CallSearchUseCase>(),
        get<SubmitUseCase>(),
        get<SearchArtistsUseCase>(),
        get<GetCallArtistsUseCase>(),
    )

/**
 * Anything that asks for DmListStore receives the PreferenceStore-backed implementation, so its
 * state lives in the same preferences as the rest of the app.
 */
private fun Scope.createDmListStore(params: ParametersHolder): DmListStore =
    PrefsDmListStore(get<PreferenceStore>())

// Session API client built without the timeout-logging interceptor.
private fun Scope.createPersoSessionApi(params: ParametersHolder): PersoSessionAPI {
    // newBuilder() keeps the shared client's connection pool and dispatcher. Removing from this
    // builder's interceptor list leaves the shared OkHttpClient and its other users unchanged.
    val builder = get<OkHttpClient>().newBuilder()
    // This removes every TimeoutLoggingInterceptor instance in the list, not only the first one.
    builder.interceptors().removeAll { it is TimeoutLoggingInterceptor }
    val client = builder.build()
    // Retrofit rejects a base URL that does not end in "/", so the trailing slash after v1 is
    // required. Relative paths in PersoSessionAPI resolve under it.
    return Retrofit.Builder().baseUrl(Endpoints.baseUrl() + "/v1/")
        .addConverterFactory(GsonConverterFactory.create(get<Gson>())).client(client).build()
        .create(PersoSessionAPI::class.java)
}

private fun Scope.createQueryItemsUseCase(params: ParametersHolder): QueryItemsUseCase =
    QueryItemsUseCase(get<MediaApi>())

private fun Scope.createDeleteCallSession(params: ParametersHolder): DeleteCallSession =
    DeleteCallSession(get<ChatApi>())

private fun Scope.createFanMomentHolder(params: ParametersHolder): FanMomentHolder =
    FanMomentHolder(get<MomentService>())

private fun Scope.createSendNotificationUseCase(params: ParametersHolder): SendNotificationUseCase =
    SendNotificationUseCase(get<AlarmApi>())

private fun Scope.createLibraryViewModel(params: ParametersHolder): LibraryViewModel =
    LibraryViewModel(get<SubmitRequestUseCase>())

/**
 * Each of these is a Koin single, so AlarmScheduler and any other consumer share one
 * ReminderVoiceCache. AlarmScheduler resolves ReminderVoiceCache through get(), so removing that
 * definition makes the scheduler fail at creation.
 */
private fun Module.reminderDefinitions() {
    single { createReminderVoiceCache(it) }
    single { createAlarmScheduler(it) }
    single { createExactAlarmPermissionHelper(it) }
    single { createReminderSync(it) }
}

/**
 * RewardsStateStore resolves to the PreferenceStore-backed implementation, so its state persists
 * through the same store as DmListStore.
 */
private fun Scope.createRewardsStateStore(params: ParametersHolder): RewardsStateStore =
    PrefRewardsStateStore(get<PreferenceStore>())

private fun Scope.createGetArtistContentByIdUseCase(params: ParametersHolder): GetArtistContentByIdUseCase =
    GetArtistContentByIdUseCase(get<ArtistApi>())

private fun Scope.createApproveItem(params: ParametersHolder): ApproveItem =
    ApproveItem(get<ChatApi>())

private fun Scope.createFindUseCase(params: ParametersHolder): FindUseCase =
    FindUseCase(get<MomentService>())

private fun Scope.createDeleteChatsUseCase(params: ParametersHolder): DeleteChatsUseCase =
    DeleteChatsUseCase(get<AlarmApi>())

/**
 * The arguments follow CallHistoryViewModel's parameter order, and CallEngine comes from the
 * container rather than being created per screen.
 */
private fun Scope.createCallHistoryViewModel(params: ParametersHolder): CallHistoryViewModel =
    CallHistoryViewModel(
        get<GetItemDetail>(),
        get<CallHistoryUseCase>(),
        get<CallEngine>(),
    )

private fun Scope.createReminderVoiceCache(params: ParametersHolder): ReminderVoiceCache {
    // Android may clear cacheDir when storage runs low. Cached reminder voice files can therefore
    // vanish between scheduling and playback.
    val cacheDir = androidContext().cacheDir
    return ReminderVoiceCache(cacheDir)
}

/**
 * The "blooming" literal passed here must match the one given to DmListEventLogger for the two
 * loggers to report alike.
 */
private fun Scope.createMeEventLogger(params: ParametersHolder): MeEventLogger =
    MeEventLogger(get<LogEventUseCase>(), "blooming")

/**
 * This differs from the CallUploadAPI client only in the final argument, 3L here against 20L
 * there. The interceptors, PreferenceStore and Gson are the same shared instances.
 */
private fun Scope.createUtilApi(params: ParametersHolder): UtilAPI =
    createRetrofit(
        get<DomainRewriteInterceptor>(),
        get<LoggingInterceptor>(),
        get<TimeoutLoggingInterceptor>(),
        get<ServiceRestrictionInterceptor>(),
        get<PreferenceStore>(),
        get<Gson>(),
        3L,
    ).create(UtilAPI::class.java)

private fun Scope.createGetNoticeDetailUseCase(params: ParametersHolder): GetNoticeDetailUseCase =
    GetNoticeDetailUseCase(get<ArtistApi>())

private fun Scope.createReportMomentComment(params: ParametersHolder): ReportMomentComment =
    ReportMomentComment(get<ChatApi>())

private fun Scope.createGetChannelUsersUseCase(params: ParametersHolder): GetChannelUsersUseCase =
    GetChannelUsersUseCase(get<MomentService>())

private fun Scope.createUnmuteChannelByFanUseCase(params: ParametersHolder): UnmuteChannelByFanUseCase =
    UnmuteChannelByFanUseCase(get<AlarmApi>())

private fun Scope.createMinorModeViewModel(params: ParametersHolder): MinorModeViewModel =
    MinorModeViewModel(
        get<PreferenceStore>(),
        get<MinorModeStatusUseCase>(),
        get<MinorModeSettingUseCase>(),
    )

/**
 * The context is the application context from androidContext(), not an activity. That is what lets
 * this single outlive any screen.
 */
private fun Scope.createAlarmScheduler(params: ParametersHolder): AlarmScheduler =
    AlarmScheduler(
        androidContext(),
        get<PreferenceStore>(),
        get<ReminderVoiceCache>(),
        get<AlarmStorage>(),
        get<VoiceStorage>(),
        get<ReminderStorage>(),
    )

private fun Scope.createDmListEventLogger(params: ParametersHolder): DmListEventLogger =
    DmListEventLogger(get<LogEventUseCase>(), "blooming")

/**
 * The final argument is 20L, well above the 3L given to UtilAPI. Keep it larger if upload calls
 * must outlast the short utility calls.
 */
private fun Scope.createCallUploadApi(params: ParametersHolder): CallUploadAPI =
    createRetrofit(
        get<DomainRewriteInterceptor>(),
        get<LoggingInterceptor>(),
        get<TimeoutLoggingInterceptor>(),
        get<ServiceRestrictionInterceptor>(),
        get<PreferenceStore>(),
        get<Gson>(),
        20L,
    ).create(CallUploadAPI::class.java)

private fun Scope.createLeaveChannelUseCase(params: ParametersHolder): LeaveChannelUseCase =
    LeaveChannelUseCase(get<ChatApi>())

private fun Scope.createGetGroupedMemoriesUseCase(params: ParametersHolder): GetGroupedMemoriesUseCase =
    GetGroupedMemoriesUseCase(get<ChatApi>())

private fun Scope.createGetMutedChannelsUseCase(params: ParametersHolder): GetMutedChannelsUseCase =
    GetMutedChannelsUseCase(get<SessionApi>())
