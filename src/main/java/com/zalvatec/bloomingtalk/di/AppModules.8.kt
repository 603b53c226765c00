package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.retrofit.ChatAPI
import ai.lordevia.blooming.data.retrofit.EventAPI
import ai.lordevia.blooming.data.retrofit.GeoIpAPI
import ai.lordevia.blooming.data.retrofit.SpotifyAPI
import ai.lordevia.blooming.domain.usecase.AddFriendUseCase
import ai.lordevia.blooming.domain.usecase.ClaimRewardUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMemoryUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMomentCommentUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMomentUseCase
import ai.lordevia.blooming.domain.usecase.DeleteUserUseCase
import ai.lordevia.blooming.domain.usecase.FollowArtistUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistSuggestionsUseCase
import ai.lordevia.blooming.domain.usecase.GetChannelMembersUseCase
import ai.lordevia.blooming.domain.usecase.GetChannelUseCase
import ai.lordevia.blooming.domain.usecase.GetFriendSuggestionsUseCase
import ai.lordevia.blooming.domain.usecase.GetMembershipsUseCase
import ai.lordevia.blooming.domain.usecase.GetMemoriesUseCase
import ai.lordevia.blooming.domain.usecase.GetMomentCommentsUseCase
import ai.lordevia.blooming.domain.usecase.GetMomentDraftUseCase
import ai.lordevia.blooming.domain.usecase.GetMomentsUseCase
import ai.lordevia.blooming.domain.usecase.GetPendingShippingInfoUseCase
import ai.lordevia.blooming.domain.usecase.GetRewardDetailUseCase
import ai.lordevia.blooming.domain.usecase.GetRewardsUseCase
import ai.lordevia.blooming.domain.usecase.HideMomentUseCase
import ai.lordevia.blooming.domain.usecase.IsArtistFollowedUseCase
import ai.lordevia.blooming.domain.usecase.LikeMomentUseCase
import ai.lordevia.blooming.domain.usecase.MuteChannelUseCase
import ai.lordevia.blooming.domain.usecase.PostMomentCommentUseCase
import ai.lordevia.blooming.domain.usecase.PostMomentUseCase
import ai.lordevia.blooming.domain.usecase.RenewSessionUseCase
import ai.lordevia.blooming.domain.usecase.ReportMomentCommentUseCase
import ai.lordevia.blooming.domain.usecase.ReportMomentUseCase
import ai.lordevia.blooming.domain.usecase.SearchArtistsUseCase
import ai.lordevia.blooming.domain.usecase.SubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.SyncMembershipsUseCase
import ai.lordevia.blooming.domain.usecase.TranslateUseCase
import ai.lordevia.blooming.domain.usecase.UnfollowArtistUseCase
import ai.lordevia.blooming.domain.usecase.UnmuteChannelUseCase
import ai.lordevia.blooming.domain.usecase.UnsubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.UpdateChannelUseCase
import ai.lordevia.blooming.domain.usecase.UpdateMemoryUseCase
import ai.lordevia.blooming.domain.usecase.UpdateProfileUseCase
import com.zalvatec.bloomingtalk.addfriend.viewmodel.AddFriendViewModel
import com.zalvatec.bloomingtalk.auth.LaunchSessionProvider
import com.zalvatec.bloomingtalk.auth.PrefsKeyValueStore
import com.zalvatec.bloomingtalk.auth.SessionStore
import com.zalvatec.bloomingtalk.membershiplist.viewmodel.ArtistMembershipListViewModel
import com.zalvatec.bloomingtalk.memory.viewmodel.MemoryViewModel
import com.zalvatec.bloomingtalk.moment.commentdetail.viewmodel.MomentCommentDetailViewModel
import com.zalvatec.bloomingtalk.moment.common.CommentTranslator
import com.zalvatec.bloomingtalk.moment.post.viewmodel.MomentPostViewModel
import com.zalvatec.bloomingtalk.region.PreferenceRegionStore
import com.zalvatec.bloomingtalk.region.RegionManager
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.LoggingInterceptor
import com.zalvatec.bloomingtalk.util.ServiceRestrictionInterceptor
import com.zalvatec.bloomingtalk.util.TimeoutLoggingInterceptor
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import prefs.PreferenceStore
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// Private factory functions that build the use cases, view models, interceptors
// and network APIs registered for dependency injection.
object AppModules {

    private fun createDeleteMemoryUseCase(scope: Scope, params: ParametersHolder) =
        DeleteMemoryUseCase(scope.get())

    private fun createDeleteMomentUseCase(scope: Scope, params: ParametersHolder) =
        DeleteMomentUseCase(scope.get())

    private fun createArtistMembershipListViewModel(scope: Scope, params: ParametersHolder) =
        ArtistMembershipListViewModel(
            scope.get<GetMembershipsUseCase>(),
            scope.get<SyncMembershipsUseCase>(),
        )

    private fun createRegionManager(scope: Scope, params: ParametersHolder) =
        RegionManager(PreferenceRegionStore(scope.get<PreferenceStore>()))

    private fun createServiceRestrictionInterceptor(scope: Scope, params: ParametersHolder) =
        ServiceRestrictionInterceptor()

    private fun createSubscribeChannelUseCase(scope: Scope, params: ParametersHolder) =
        SubscribeChannelUseCase(scope.get())

    private fun createGetChannelUseCase(scope: Scope, params: ParametersHolder) =
        GetChannelUseCase(scope.get())

    private fun createSearchArtistsUseCase(scope: Scope, params: ParametersHolder) =
        SearchArtistsUseCase(scope.get())

    private fun createHideMomentUseCase(scope: Scope, params: ParametersHolder) =
        HideMomentUseCase(scope.get())

    private fun createAddFriendViewModel(scope: Scope, params: ParametersHolder) =
        AddFriendViewModel(
            scope.get<GetFriendSuggestionsUseCase>(),
            scope.get<AddFriendUseCase>(),
            scope.get<GetMembershipsUseCase>(),
            scope.get<SyncMembershipsUseCase>(),
        )

    private fun createSessionStore(scope: Scope, params: ParametersHolder) =
        SessionStore(
            PrefsKeyValueStore(scope.get<PreferenceStore>()),
            scope.get<RegionManager>(),
        )

    private fun createRetrofit(scope: Scope, params: ParametersHolder): Retrofit =
        Retrofit.Builder()
            .baseUrl(LocalizedStrings.getBaseUrl() + "/v1/")
            .addConverterFactory(GsonConverterFactory.create(scope.get<Gson>()))
            .client(scope.get<OkHttpClient>())
            .build()

    private fun createGetRewardsUseCase(scope: Scope, params: ParametersHolder) =
        GetRewardsUseCase(scope.get())

    private fun createDeleteUserUseCase(scope: Scope, params: ParametersHolder) =
        DeleteUserUseCase(scope.get())

    private fun createIsArtistFollowedUseCase(scope: Scope, params: ParametersHolder) =
        IsArtistFollowedUseCase(scope.get())

    private fun createReportMomentUseCase(scope: Scope, params: ParametersHolder) =
        ReportMomentUseCase(scope.get())

    private fun createMemoryViewModel(scope: Scope, params: ParametersHolder) =
        MemoryViewModel(
            scope.get<GetMemoriesUseCase>(),
            scope.get<UpdateMemoryUseCase>(),
            scope.get<DeleteMemoryUseCase>(),
        )

    private fun createLaunchSessionProvider(scope: Scope, params: ParametersHolder): LaunchSessionProvider {
        val preferenceStore = scope.get<PreferenceStore>()
        return LaunchSessionProvider(
            sessionStore = scope.get<SessionStore>(),
            updateAppSessionUseCase = scope.get<RenewSessionUseCase>(),
            getToken = {
                preferenceStore.getToken()
            },
            getLanguage = {
                LocalizedStrings.getLocale().language
            },
            appVersion = "2.6.2",
            logError = { code, message ->
                io.sentry.android.core.v1_2.g("LaunchSession", "세션 갱신 실패 (code=$code): $message")
            },
        )
    }

    private fun createSpotifyApi(scope: Scope, params: ParametersHolder): SpotifyAPI {
        val loggingInterceptor = scope.get<LoggingInterceptor>()
        val preferenceStore = scope.get<PreferenceStore>()
        val okHttpClient = OkHttpClient.Builder()
            .a(loggingInterceptor)
            .a(SpotifyAuthInterceptor(preferenceStore))
            .build()
        return Retrofit.Builder()
            .baseUrl("https://api.spotify.com/v1/")
            .addConverterFactory(GsonConverterFactory.create(scope.get<Gson>()))
            .client(okHttpClient)
            .build()
            .create(SpotifyAPI::class.java)
    }

    private fun createMuteChannelUseCase(scope: Scope, params: ParametersHolder) =
        MuteChannelUseCase(scope.get())

    private fun createUnmuteChannelUseCase(scope: Scope, params: ParametersHolder) =
        UnmuteChannelUseCase(scope.get())

    private fun createGetArtistSuggestionsUseCase(scope: Scope, params: ParametersHolder) =
        GetArtistSuggestionsUseCase(scope.get())

    private fun createLikeMomentUseCase(scope: Scope, params: ParametersHolder) =
        LikeMomentUseCase(scope.get())

    private fun createMomentPostViewModel(scope: Scope, params: ParametersHolder) =
        MomentPostViewModel(
            scope.get<GetMomentDraftUseCase>(),
            scope.get<PostMomentUseCase>(),
        )

    private fun createGeoIpApi(scope: Scope, params: ParametersHolder): GeoIpAPI {
        val loggingInterceptor = scope.get<LoggingInterceptor>()
        val okHttpClient = OkHttpClient.Builder()
            .a(loggingInterceptor)
            .a(ClientCredentialsInterceptor())
            .M(1L, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl("https://geoip.maxmind.com/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(GeoIpAPI::class.java)
    }

    private fun createGetRewardDetailUseCase(scope: Scope, params: ParametersHolder) =
        GetRewardDetailUseCase(scope.get())

    private fun createUnsubscribeChannelUseCase(scope: Scope, params: ParametersHolder) =
        UnsubscribeChannelUseCase(scope.get())

    private fun createFollowArtistUseCase(scope: Scope, params: ParametersHolder) =
        FollowArtistUseCase(scope.get())

    private fun createGetMomentsUseCase(scope: Scope, params: ParametersHolder) =
        GetMomentsUseCase(scope.get())

    private fun createCommentTranslator(scope: Scope, params: ParametersHolder) =
        CommentTranslator(scope.get<TranslateUseCase>())

    private fun createEventApi(scope: Scope, params: ParametersHolder): EventAPI {
        val loggingInterceptor = scope.get<LoggingInterceptor>()
        val timeoutInterceptor = scope.get<TimeoutLoggingInterceptor>()
        val okHttpClient = OkHttpClient.Builder()
            .a(loggingInterceptor)
            .a(timeoutInterceptor)
            .M(1L, TimeUnit.MINUTES)
            .build()

        val url = if (LocalizedStrings.isTestServer()) {
            "http://test-eventlog.example:2308/api/persona-platform/v1/"
        } else {
            "http://eventlog.example:2308/api/persona-platform/v1/"
        }

        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
            .create(EventAPI::class.java)
    }

    private fun createGetPendingShippingInfoUseCase(scope: Scope, params: ParametersHolder) =
        GetPendingShippingInfoUseCase(scope.get())

    private fun createGetChannelMembersUseCase(scope: Scope, params: ParametersHolder) =
        GetChannelMembersUseCase(scope.get())

    private fun createUnfollowArtistUseCase(scope: Scope, params: ParametersHolder) =
        UnfollowArtistUseCase(scope.get())

    private fun createGetMomentCommentsUseCase(scope: Scope, params: ParametersHolder) =
        GetMomentCommentsUseCase(scope.get())

    private fun createMomentCommentDetailViewModel(scope: Scope, params: ParametersHolder) =
        MomentCommentDetailViewModel(
            scope.get<GetMomentCommentsUseCase>(),
            scope.get<PostMomentCommentUseCase>(),
            scope.get<DeleteMomentCommentUseCase>(),
            scope.get<ReportMomentCommentUseCase>(),
            scope.get<CommentTranslator>(),
            scope.get<PreferenceStore>(),
        )

    private fun createChatApi(scope: Scope, params: ParametersHolder): ChatAPI =
        scope.get<Retrofit>().create(ChatAPI::class.java)

    private fun createClaimRewardUseCase(scope: Scope, params: ParametersHolder) =
        ClaimRewardUseCase(scope.get())

    private fun createUpdateChannelUseCase(scope: Scope, params: ParametersHolder) =
        UpdateChannelUseCase(scope.get())

    private fun createUpdateProfileUseCase(scope: Scope, params: ParametersHolder) =
        UpdateProfileUseCase(scope.get())
}
