package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.usecase.AddTracksToPlaylistUseCase
import ai.lordevia.blooming.domain.usecase.BlockUseCase
import ai.lordevia.blooming.domain.usecase.CheckInviteCode
import ai.lordevia.blooming.domain.usecase.DeleteCallSession
import ai.lordevia.blooming.domain.usecase.GetArtistMomentDetailUseCase
import ai.lordevia.blooming.domain.usecase.GetChannelUsersUseCase
import ai.lordevia.blooming.domain.usecase.GetChatHistoryUseCase
import ai.lordevia.blooming.domain.usecase.GetChatUseCase
import ai.lordevia.blooming.domain.usecase.GetCompanionChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.GetDrafts
import ai.lordevia.blooming.domain.usecase.GetFanMomentDetail
import ai.lordevia.blooming.domain.usecase.GetFanMoments
import ai.lordevia.blooming.domain.usecase.GetFeedPageUseCase
import ai.lordevia.blooming.domain.usecase.GetMemoriesUseCase
import ai.lordevia.blooming.domain.usecase.GetPairUseCase
import ai.lordevia.blooming.domain.usecase.RepositoryHolderUseCase
import ai.lordevia.blooming.domain.usecase.SendChatUseCase
import ai.lordevia.blooming.domain.usecase.SendUseCase
import ai.lordevia.blooming.domain.usecase.TranslateUseCase
import ai.lordevia.blooming.domain.usecase.UpdateItemList
import ai.lordevia.blooming.domain.usecase.UpdateItemsUseCase

import com.zalvatec.bloomingtalk.artistcontent.viewmodel.ArtistContentViewModel
import com.zalvatec.bloomingtalk.chat.viewmodel.NormalChatViewModel
import com.zalvatec.bloomingtalk.collectedinfo.viewmodel.CollectedInfoDetailViewModel
import com.zalvatec.bloomingtalk.fancall.ToolVideoCache
import com.zalvatec.bloomingtalk.notice.viewmodel.NoticeDetailViewModel
import com.zalvatec.bloomingtalk.notice.viewmodel.NoticeDetailViewModel2
import com.zalvatec.bloomingtalk.onboarding.OnboardingEventLogger
import com.zalvatec.bloomingtalk.onboarding.phone.PhoneAttemptStore
import com.zalvatec.bloomingtalk.onboarding.phone.PhoneNumberFormatter
import com.zalvatec.bloomingtalk.perso.PersoSessionFactory
import com.zalvatec.bloomingtalk.playlist.PlaylistViewModel
import com.zalvatec.bloomingtalk.util.DomainRewriteInterceptor
import com.zalvatec.bloomingtalk.util.FreeTrialStore
import com.zalvatec.bloomingtalk.util.LoggingInterceptor
import com.zalvatec.bloomingtalk.util.RegionChecker
import com.zalvatec.bloomingtalk.util.ServiceRestrictionInterceptor
import com.zalvatec.bloomingtalk.util.TimeoutLoggingInterceptor

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer

import network.RetryInterceptor

import okhttp3.OkHttpClient

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import prefs.PreferenceStore

import usecase.DeleteAllMemoriesUseCase
import usecase.GetGroupedMemoriesUseCase
import usecase.SaveMemoriesUseCase

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

// Private factory functions that build the app's dependencies and view models from a Koin scope.
object AppModules {
    /**
     * The parameters holder is unused here and in the other one-argument factories. All inputs
     * come from the scope.
     */
    private fun provideAccountUseCase(scope: Scope, p: ParametersHolder) = GetPairUseCase(scope.get())

    private fun provideStoryUseCase(scope: Scope, p: ParametersHolder) = SendUseCase(scope.get())

    private fun provideReportUseCase(scope: Scope, p: ParametersHolder) = RepositoryHolderUseCase(scope.get())

    private fun providePlaylistUseCase(scope: Scope, p: ParametersHolder) = AddTracksToPlaylistUseCase(scope.get())

    private fun provideAlbumUseCase(scope: Scope, p: ParametersHolder) = SaveMemoriesUseCase(scope.get())

    private fun provideProfileUseCase2(scope: Scope, p: ParametersHolder) = UpdateItemsUseCase(scope.get())

    private fun provideUploadUseCase(scope: Scope, p: ParametersHolder) = GetDrafts(scope.get())

    private fun provideSessionUseCase(scope: Scope, p: ParametersHolder) = CheckInviteCode(scope.get())

    /**
     * Each scope.get() takes its type from the named constructor parameter. Every parameter needs
     * a matching definition, or resolution fails when this view model is created.
     */
    private fun providePlaylistViewModel(scope: Scope, p: ParametersHolder) = PlaylistViewModel(
        getPlaylist = scope.get(),
        deleteMusicUseCase = scope.get(),
        sortItemsUseCase = scope.get(),
        preferenceStore = scope.get(),
        regionChecker = scope.get()
    )

    private fun provideAuthUseCase2(scope: Scope, p: ParametersHolder) = SendChatUseCase(scope.get())

    private fun provideMessageUseCase2(scope: Scope, p: ParametersHolder) = GetChatHistoryUseCase(scope.get())

    /**
     * Reads go through PrefStringGetterAdapter and writes go through onSave, but both wrap the
     * same PreferenceStore, so a saved attempt is visible to later reads.
     */
    private fun providePhoneLoginViewModel(scope: Scope, p: ParametersHolder): PhoneAttemptStore {
        val store: PreferenceStore = scope.get()
        return PhoneAttemptStore(
            preferenceStore = PrefStringGetterAdapter(store),
            onSave = { key, value -> store.putString(value, key) }
        )
    }

    private fun providePhoneLoginState(scope: Scope, p: ParametersHolder) = PhoneNumberFormatter()

    private fun provideOnboardingCoordinator(scope: Scope, p: ParametersHolder) = OnboardingEventLogger(
        notificationLogger = scope.get(),
        onboardingLocalStore = scope.get(),
        environment = scope.get()
    )

    private fun provideContentRepository(scope: Scope, params: ParametersHolder): UpdateItemList {
        return UpdateItemList(scope.get())
    }

    /**
     * androidContext() returns the Context given to Koin at startup. If none was given, Koin
     * throws when this is resolved.
     */
    private fun provideDeviceInfo(scope: Scope, params: ParametersHolder) : RegionChecker{
        return RegionChecker(scope.androidContext())
    }

    private fun provideArtistContentViewModel(scope: Scope, params: ParametersHolder): ArtistContentViewModel {
        return ArtistContentViewModel(
            getMembershipDetailUseCase = scope.get(),
            getPurchaseLedgerUseCase = scope.get(),
            getChatHeartUseCase = scope.get(),
            getArtistContentByIdUseCase = scope.get(),
            getHeartLevel = scope.get()
        )
    }

    private fun provideSearchUseCase(scope: Scope, params: ParametersHolder): GetCompanionChatRoomUseCase {
        return GetCompanionChatRoomUseCase(scope.get())
    }

    private fun provideNoticeViewModel(scope: Scope, params: ParametersHolder): NoticeDetailViewModel2 {
        return NoticeDetailViewModel2(
            getPagedList = scope.get()
        )
    }
    private fun provideChatRepository(scope: Scope, params: ParametersHolder): GetFanMomentDetail {
        return GetFanMomentDetail(scope.get())
    }
    private fun provideNoticeRepository(scope: Scope, params: ParametersHolder): GetFeedPageUseCase {
        return GetFeedPageUseCase(scope.get())
    }

    private fun provideNoticeListViewModel(scope: Scope, params: ParametersHolder): NoticeDetailViewModel {
        return NoticeDetailViewModel(
            getNoticeDetailUseCase = scope.get()
        )
    }
    private fun provideNoticeUseCase(scope: Scope, params: ParametersHolder): GetFanMoments {
        return GetFanMoments(scope.get())
    }

    /**
     * Only deserialization of ZonedDateTime is customised. Serialization of that type still uses
     * Gson's default handling.
     */
    private fun provideGson(scope: Scope, p: ParametersHolder): Gson {
        // ISO_DATE_TIME needs an offset and also accepts a bracketed zone ID, so a local time with
        // no offset fails with DateTimeParseException. An object or array value throws
        // IllegalStateException from asJsonPrimitive. A JSON null never reaches this lambda: an
        // adapter registered through registerTypeAdapter returns null for it.
        val deserializer = JsonDeserializer<ZonedDateTime> { json, _, _ ->
            ZonedDateTime.parse(json.asJsonPrimitive.asString, DateTimeFormatter.ISO_DATE_TIME)
        }
        return GsonBuilder()
            .registerTypeAdapter(ZonedDateTime::class.java, deserializer)
            .create()
    }

    /**
     * The false flag is passed as it stands. The instance is later fetched as a LoggingInterceptor
     * by provideHttpClient.
     */
    private fun provideSettingsStore(scope: Scope, p: ParametersHolder) = LoggingInterceptor(false)
    private fun provideLocalStore(scope: Scope, p: ParametersHolder) = TimeoutLoggingInterceptor()
    private fun provideSessionHelper(scope: Scope, p: ParametersHolder) = DomainRewriteInterceptor()
    private fun provideVideoUseCase2(scope: Scope, p: ParametersHolder) = GetGroupedMemoriesUseCase(scope.get())
    private fun provideAudioUseCase(scope: Scope, p: ParametersHolder) = DeleteAllMemoriesUseCase(scope.get())
    private fun provideTranslationUseCase(scope: Scope, p: ParametersHolder) = BlockUseCase(scope.get())
    private fun provideChatSyncUseCase(scope: Scope, p: ParametersHolder) = GetChatUseCase(scope.get())
    private fun provideUtilHelper(scope: Scope, p: ParametersHolder) = FreeTrialStore()
    private fun provideBillingUseCase(scope: Scope, p: ParametersHolder) = GetMemoriesUseCase(scope.get())
    private fun provideNetworkUseCase(scope: Scope, p: ParametersHolder) = TranslateUseCase(scope.get())
    /**
     * The context is the one registered with Koin, not an Activity, so this factory holds no
     * screen-scoped reference.
     */
    private fun providePersonaRepository(scope: Scope, p: ParametersHolder) = PersoSessionFactory(
        context = scope.androidContext(),
        api = scope.get()
    )
    private fun provideFanCallState(scope: Scope, p: ParametersHolder) = ToolVideoCache(scope.androidContext())
    private fun provideDeviceRepository(scope: Scope, p: ParametersHolder) = GetArtistMomentDetailUseCase(scope.get())
    private fun provideSubscriptionUseCase(scope: Scope, p: ParametersHolder) = DeleteCallSession(scope.get())

    /**
     * Twelve dependencies are resolved on every creation. Removing the definition of any one of
     * them makes this factory throw.
     */
    private fun provideChatViewModel(scope: Scope, p: ParametersHolder) = NormalChatViewModel(
        preferenceStore = scope.get(),
        sendChatUseCase = scope.get(),
        getChatHistoryUseCase = scope.get(),
        updateChannelUseCase = scope.get(),
        deleteEmojiUseCase = scope.get(),
        searchMemoriesUseCase = scope.get(),
        updateMemoryMetaUseCase = scope.get(),
        editMemoryUseCase = scope.get(),
        translateUseCase = scope.get(),
        sendNotificationUseCase = scope.get(),
        deleteChat = scope.get(),
        chatAudioPlayer = scope.get()
    )

    private fun provideCollectedInfoViewModel(scope: Scope, params: ParametersHolder): CollectedInfoDetailViewModel {
        return CollectedInfoDetailViewModel(
            submitRequestUseCase = scope.get()
        )
    }
    private fun provideCollectedInfoUseCase(scope: Scope, params: ParametersHolder): GetChannelUsersUseCase {
        return GetChannelUsersUseCase(scope.get())
    }

    private fun provideHttpClient(scope: Scope, p: ParametersHolder): OkHttpClient {
        // These four are resolved from the scope, so each needs its own definition.
        // RetryInterceptor and UserTokenInterceptor are built here instead, giving each client its
        // own instances.
        val repositoryHolderUseCase: LoggingInterceptor = scope.get()
        val domainRewriteHandler: DomainRewriteInterceptor = scope.get()
        val timeoutLogger: TimeoutLoggingInterceptor = scope.get()
        val accessGuard: ServiceRestrictionInterceptor = scope.get()
        // This store is passed only to UserTokenInterceptor.
        val preferences: PreferenceStore = scope.get()

        // OkHttp runs application interceptors in the order they are added, so the domain rewrite
        // happens before logging, timeout logging, retry, access check and token. Every call to
        // chain.proceed reaches the interceptors added after the caller, so each proceed made by
        // RetryInterceptor runs the access guard and the token interceptor again. Logging and
        // timeout logging sit outside it and see a request only once. The write timeout is not
        // set, so OkHttp's 10-second default applies.
        return OkHttpClient.Builder()
            .addInterceptor(domainRewriteHandler)
            .addInterceptor(repositoryHolderUseCase)
            .addInterceptor(timeoutLogger)
            .addInterceptor(RetryInterceptor())
            .addInterceptor(accessGuard)
            .addInterceptor(UserTokenInterceptor(preferences))
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }
}
