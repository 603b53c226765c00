package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.retrofit.AlarmAPI
import ai.lordevia.blooming.data.retrofit.ArtistAPI
import ai.lordevia.blooming.data.retrofit.AuthAPI
import ai.lordevia.blooming.data.retrofit.CallUploadAPI
import ai.lordevia.blooming.data.retrofit.ChatAPI
import ai.lordevia.blooming.data.retrofit.EventAPI
import ai.lordevia.blooming.data.retrofit.FanQaAPI
import ai.lordevia.blooming.data.retrofit.FreeBulkDmAPI
import ai.lordevia.blooming.data.retrofit.GeoIpAPI
import ai.lordevia.blooming.data.retrofit.MembershipAPI
import ai.lordevia.blooming.data.retrofit.MomentAPI
import ai.lordevia.blooming.data.retrofit.MusicAPI
import ai.lordevia.blooming.data.retrofit.NoticeAPI
import ai.lordevia.blooming.data.retrofit.OnboardingAPI
import ai.lordevia.blooming.data.retrofit.PayLedgerAPI
import ai.lordevia.blooming.data.retrofit.PersoSessionAPI
import ai.lordevia.blooming.data.retrofit.PlayListAPI
import ai.lordevia.blooming.data.retrofit.ReportAPI
import ai.lordevia.blooming.data.retrofit.RewardAPI
import ai.lordevia.blooming.data.retrofit.SpotifyAPI
import ai.lordevia.blooming.data.retrofit.ToolVideoAPI
import ai.lordevia.blooming.data.retrofit.UserAPI
import ai.lordevia.blooming.data.retrofit.UtilAPI
import com.zalvatec.bloomingtalk.util.DomainRewriteInterceptor
import com.zalvatec.bloomingtalk.util.LoggingInterceptor
import com.zalvatec.bloomingtalk.util.ServiceRestrictionInterceptor
import com.zalvatec.bloomingtalk.util.TimeoutLoggingInterceptor
import com.google.gson.Gson
import org.koin.dsl.module

// Singleton definitions for the HTTP stack and the retrofit service APIs.
val AppModules = module {
    // Koin resolves each definition by its explicit type argument, so callers must request exactly
    // that type. Declaration order does not matter because a single is built only when it is first
    // requested.
    single<W4.z> { provideHttpClient(this, it) }
    // `it` holds the parameters of the first request only. After that the instance is cached, so
    // parameters passed by later requests never reach the provider.
    single<LoggingInterceptor> { provideSettingsStore(this, it) }
    single<Gson> { provideGson(this, it) }
    single<DomainRewriteInterceptor> { provideSessionHelper(this, it) }
    single<TimeoutLoggingInterceptor> { provideLocalStore(this, it) }
    single<ServiceRestrictionInterceptor> { createServiceRestrictionInterceptor(this, it) }
    single<g6.y> { createApiRetrofit(this, it) }
    // Each service API is its own single, created on first injection and then shared by every
    // consumer for the lifetime of the Koin container.
    single<SpotifyAPI> { createSpotifyApi(this, it) }
    single<GeoIpAPI> { createGeoIpApi(this, it) }
    single<EventAPI> { createEventApi(this, it) }
    single<ChatAPI> { createChatApi(this, it) }
    single<AuthAPI> { provideAuthApi(this, it) }
    single<OnboardingAPI> { provideOnboardingApi(this, it) }
    single<ToolVideoAPI> { provideToolVideoApi(this, it) }
    single<PersoSessionAPI> { providePersoSessionApi(this, it) }
    single<UtilAPI> { provideUtilApi(this, it) }
    single<CallUploadAPI> { provideCallUploadApi(this, it) }
    single<UserAPI> { provideUserApi(this, it) }
    single<MembershipAPI> { provideMembershipApi(this, it) }
    single<RewardAPI> { provideRewardApi(this, it) }
    single<ArtistAPI> { provideArtistApi(this, it) }
    single<AlarmAPI> { provideAlarmApi(this, it) }
    single<NoticeAPI> { provideNoticeApi(this, it) }
    single<PlayListAPI> { providePlayListApi(this, it) }
    single<MusicAPI> { provideMusicApi(this, it) }
    single<ReportAPI> { provideReportApi(this, it) }
    single<PayLedgerAPI> { providePayLedgerApi(this, it) }
    single<FreeBulkDmAPI> { provideFreeBulkDmApi(this, it) }
    single<FanQaAPI> { provideFanQaApi(this, it) }
    single<MomentAPI> { provideMomentApi(this, it) }
}
