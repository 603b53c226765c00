package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.retrofit.AuthAPI
import ai.lordevia.blooming.data.retrofit.OnboardingAPI
import ai.lordevia.blooming.data.retrofit.ToolVideoAPI
import ai.lordevia.blooming.domain.usecase.CheckRelationUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMomentCommentUseCase
import ai.lordevia.blooming.domain.usecase.EmptyUseCase2
import ai.lordevia.blooming.domain.usecase.GetAlarmsUseCase
import ai.lordevia.blooming.domain.usecase.GetMembershipUseCase
import ai.lordevia.blooming.domain.usecase.GetMessageByIdUseCase
import ai.lordevia.blooming.domain.usecase.GetMessageUseCase
import ai.lordevia.blooming.domain.usecase.GetNoticesUseCase
import ai.lordevia.blooming.domain.usecase.SendEmojiUseCase
import ai.lordevia.blooming.domain.usecase.SetContentsEnabledUseCase
import ai.lordevia.blooming.domain.usecase.UserChatUseCase
import ai.lordevia.blooming.domain.usecase.UserInfoUseCase
import com.zalvatec.bloomingtalk.chat.viewmodel.ArtistChatViewModel
import com.zalvatec.bloomingtalk.dmlist.DmListDeps
import com.zalvatec.bloomingtalk.dmlist.PrefsDmListStore
import com.zalvatec.bloomingtalk.fancall.viewmodel.CallViewModel
import com.zalvatec.bloomingtalk.moment.detail.artist.viewmodel.ArtistMomentDetailViewModel
import com.zalvatec.bloomingtalk.moment.detail.fan.viewmodel.FanMomentDetailViewModel
import com.zalvatec.bloomingtalk.payment.MembershipPaymentHelper
import com.zalvatec.bloomingtalk.region.RegionResolver
import com.zalvatec.bloomingtalk.util.FreeTrialStore
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.google.gson.Gson
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import prefs.PreferenceStore
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object AppModules {

    private fun Scope.provideGetMessageByIdUseCase(params: ParametersHolder): GetMessageByIdUseCase =
        GetMessageByIdUseCase(get())

    /**
     * The ParametersHolder is unused. Every argument comes from the Koin graph, so no
     * caller-supplied parameters reach this view model.
     */
    private fun Scope.provideFanMomentDetailViewModel(params: ParametersHolder): FanMomentDetailViewModel =
        FanMomentDetailViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )

    private fun Scope.provideRegionResolver(params: ParametersHolder): RegionResolver =
        RegionResolver(get(), get(), get(), get())

    /**
     * Built from the shared Retrofit, so its calls pass through every interceptor on the shared
     * OkHttpClient.
     */
    private fun Scope.provideAuthAPI(params: ParametersHolder): AuthAPI =
        get<Retrofit>().create(AuthAPI::class.java)

    private fun Scope.provideSendEmojiUseCase(params: ParametersHolder): SendEmojiUseCase =
        SendEmojiUseCase(get())

    private fun Scope.provideGetMembershipUseCase(params: ParametersHolder): GetMembershipUseCase =
        GetMembershipUseCase(get())

    private fun Scope.provideUserChatUseCase(params: ParametersHolder): UserChatUseCase =
        UserChatUseCase(get(), get())

    private fun Scope.provideGetMessageUseCase(params: ParametersHolder): GetMessageUseCase =
        GetMessageUseCase(get())

    private fun Scope.provideArtistMomentDetailViewModel(params: ParametersHolder): ArtistMomentDetailViewModel =
        ArtistMomentDetailViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )

    private fun Scope.provideDmListDeps(params: ParametersHolder): DmListDeps {
        val prefs = get<PreferenceStore>()
        val freeTrialStore = get<FreeTrialStore>()
        // The timestamp and clock are passed as lambdas, so each is read when DmListDeps calls it,
        // not once at construction.
        return DmListDeps(
            "blooming",
            { lastDmListTimestamp(prefs) },
            { currentTrueTimeMillis() },
            DmListFreeTrialFlow(freeTrialStore.freeTrialInfoFlow()),
            LocalizedStrings.notificationFlow()
        )
    }

    /**
     * Uses the shared Retrofit, so it keeps the interceptors that the tool video client drops.
     */
    private fun Scope.provideOnboardingAPI(params: ParametersHolder): OnboardingAPI =
        get<Retrofit>().create(OnboardingAPI::class.java)

    private fun Scope.provideEmptyUseCase2(params: ParametersHolder): EmptyUseCase2 =
        EmptyUseCase2(get())

    /**
     * androidContext() throws unless Koin was started with an Android context.
     */
    private fun Scope.provideMembershipPaymentHelper(params: ParametersHolder): MembershipPaymentHelper =
        MembershipPaymentHelper(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            androidContext()
        )

    private fun Scope.provideGetAlarmsUseCase(params: ParametersHolder): GetAlarmsUseCase =
        GetAlarmsUseCase(get())

    private fun Scope.provideDeleteMomentCommentUseCase(params: ParametersHolder): DeleteMomentCommentUseCase =
        DeleteMomentCommentUseCase(get())

    /**
     * Each get() is resolved by the type of its constructor parameter, so changing the
     * constructor's parameter types means this list must change with it.
     */
    private fun Scope.provideArtistChatViewModel(params: ParametersHolder): ArtistChatViewModel =
        ArtistChatViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )

    // Last timestamp stored for the DM list
    private fun lastDmListTimestamp(prefs: PreferenceStore): Long = PrefsDmListStore.getLastTimestamp(prefs)

    /**
     * Copies the shared client's configuration through newBuilder(), so removing interceptors
     * below changes only this client and leaves the shared OkHttpClient unchanged.
     */
    private fun Scope.provideToolVideoAPI(params: ParametersHolder): ToolVideoAPI {
        val clientBuilder = get<OkHttpClient>().newBuilder()
        // The tool video client leaves out the interceptors matched by isLocalUtilItem
        clientBuilder.interceptors().removeAll { interceptor -> isLocalUtilItem(interceptor) }
        val client = clientBuilder.build()
        // Unlike AuthAPI and OnboardingAPI, this API gets its own Retrofit with the trimmed
        // client. The base URL is read once, when this provider runs. Retrofit rejects a base URL
        // that does not end in "/", which the "/v1/" suffix satisfies.
        return Retrofit.Builder().baseUrl(LocalizedStrings.getApiBaseUrl() + "/v1/")
            .addConverterFactory(GsonConverterFactory.create(get<Gson>())).client(client).build()
            .create(ToolVideoAPI::class.java)
    }

    private fun Scope.provideUserInfoUseCase(params: ParametersHolder): UserInfoUseCase =
        UserInfoUseCase(get())

    private fun Scope.provideSetContentsEnabledUseCase(params: ParametersHolder): SetContentsEnabledUseCase =
        SetContentsEnabledUseCase(get())

    private fun Scope.provideGetNoticesUseCase(params: ParametersHolder): GetNoticesUseCase =
        GetNoticesUseCase(get())

    private fun Scope.provideCheckRelationUseCase(params: ParametersHolder): CheckRelationUseCase =
        CheckRelationUseCase(get())

    private fun Scope.provideCallViewModel(params: ParametersHolder): CallViewModel =
        CallViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
}
