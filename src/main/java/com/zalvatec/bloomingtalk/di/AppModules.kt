package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.repository.ArtistRepositoryImpl
import ai.lordevia.blooming.data.repository.PersoSessionRepositoryImpl
import ai.lordevia.blooming.data.repository.RewardRepositoryImpl
import ai.lordevia.blooming.data.repository.ToolVideoRepositoryImpl
import ai.lordevia.blooming.data.room.AlarmDao
import ai.lordevia.blooming.data.room.AlarmDatabase
import ai.lordevia.blooming.data.room.ChatDatabase
import ai.lordevia.blooming.data.room.RoomChatDao
import ai.lordevia.blooming.domain.usecase.CheckItemPair
import ai.lordevia.blooming.domain.usecase.FetchDetailUseCase
import ai.lordevia.blooming.domain.usecase.FindByKeyUseCase
import ai.lordevia.blooming.domain.usecase.FindUseCase
import ai.lordevia.blooming.domain.usecase.GetMessageQueueUseCase
import ai.lordevia.blooming.domain.usecase.GetPagedList
import ai.lordevia.blooming.domain.usecase.GetSettingByKeyUseCase
import ai.lordevia.blooming.domain.usecase.SaveFileUseCase
import ai.lordevia.blooming.domain.usecase.SelectFasterServerUseCase
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import ai.lordevia.blooming.domain.usecase.SetChatRateUseCase
import ai.lordevia.blooming.domain.usecase.SubscribeChannelUseCase

import androidx.room.Room

import com.zalvatec.bloomingtalk.dmlist.PrefsDmListStore
import com.zalvatec.bloomingtalk.fancall.tab.viewmodel.CallTabViewModel
import com.zalvatec.bloomingtalk.group.viewmodel.ArtistGroupChatViewModel
import com.zalvatec.bloomingtalk.moment.feed.viewmodel.MomentFeedViewModel
import com.zalvatec.bloomingtalk.onboarding.viewmodel.OnboardingViewModel
import com.zalvatec.bloomingtalk.wxapi.WechatApiWrapper
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMOfflinePushManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.sentry.Sentry

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

import repository.ArtistRepository
import repository.PersoSessionRepository
import repository.RewardRepository
import api.ToolVideoRepository

private const val CALL_UPLOAD_TIMEOUT_MINUTES = 20L
private const val IMAGE_UPLOAD_TIMEOUT_MINUTES = 3L

/**
 * Each module only runs its extension when Koin loads it. A definition is resolvable only if its
 * module is in the list passed to startKoin.
 */
val viewModelModule: Module = module { viewModelDefinitions() }
val alarmManagerModule: Module = module { alarmManagerDefinitions() }
val audioManagerModule: Module = module { audioManagerDefinitions() }
val holderModule: Module = module { holderDefinitions() }
val retrofitModule: Module = module { retrofitDefinitions() }
val roomModule: Module = module { roomDefinitions() }
val prefModule: Module = module { prefDefinitions() }
val billingModule: Module = module { billingDefinitions() }
val repositoryModule: Module = module { repositoryDefinitions() }
val useCaseModule: Module = module { useCaseDefinitions() }
val eventBusModule: Module = module { eventBusDefinitions() }
val tencentModule: Module = module { tencentDefinitions() }
val wechatModule: Module = module { wechatDefinitions() }

private fun Scope.providePersoSessionRepository(parameters: ParametersHolder): PersoSessionRepository =
    PersoSessionRepositoryImpl(get())

/**
 * Needs a ChatDatabase definition in a loaded module, or resolution fails.
 */
private fun Scope.provideRoomChatDao(parameters: ParametersHolder): RoomChatDao =
    get<ChatDatabase>().roomChatDao()

private fun Scope.provideSelectFasterServerUseCase(parameters: ParametersHolder): SelectFasterServerUseCase =
    SelectFasterServerUseCase(get())

private fun Scope.provideSetChatRateUseCase(parameters: ParametersHolder): SetChatRateUseCase =
    SetChatRateUseCase(get())

private fun Scope.provideFetchDetailUseCase(parameters: ParametersHolder): FetchDetailUseCase =
    FetchDetailUseCase(get())

private fun Scope.provideCallTabViewModel(parameters: ParametersHolder): CallTabViewModel =
    CallTabViewModel(get(), get(), get(), get(), get(), "blooming")

private fun Scope.provideWechatApiWrapper(parameters: ParametersHolder): WechatApiWrapper {
    val appId = "YOUR_WECHAT_APP_ID"
    // androidContext() throws unless a context was given to startKoin. The third argument asks the
    // WeChat SDK to check the app signature.
    val api: IWXAPI = WXAPIFactory.createWXAPI(androidContext(), appId, true)
    // Failures reported by the wrapper go to Sentry
    return WechatApiWrapper.create(api, appId) { Sentry.captureException(it) }
}

private fun Scope.provideToolVideoRepository(parameters: ParametersHolder): ToolVideoRepository =
    ToolVideoRepositoryImpl(get())

/**
 * Each call builds a new Room database. "alarm_database" is the file name on the device, so
 * renaming it opens a new, empty database rather than the existing one.
 */
private fun Scope.provideAlarmDatabase(parameters: ParametersHolder): AlarmDatabase =
    Room.databaseBuilder(androidApplication(), AlarmDatabase::class.java, "alarm_database").build()

private fun Scope.provideGetPagedList(parameters: ParametersHolder): GetPagedList =
    GetPagedList(get())

private fun Scope.provideGetSettingByKeyUseCase(parameters: ParametersHolder): GetSettingByKeyUseCase =
    GetSettingByKeyUseCase(get())

private fun Scope.provideCheckItemPair(parameters: ParametersHolder): CheckItemPair =
    CheckItemPair(get())

private fun Scope.provideMomentFeedViewModel(parameters: ParametersHolder): MomentFeedViewModel =
    MomentFeedViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), PrefsDmListStore.from(get()))

private fun Scope.provideRewardRepository(parameters: ParametersHolder): RewardRepository =
    RewardRepositoryImpl(get())

/**
 * Resolves AlarmDatabase from the container, so an AlarmDatabase definition must be loaded or Koin
 * fails here at resolution time.
 */
private fun Scope.provideAlarmDao(parameters: ParametersHolder): AlarmDao =
    get<AlarmDatabase>().alarmDao()

private fun Scope.provideFindUseCase(parameters: ParametersHolder): FindUseCase =
    FindUseCase(get())

private fun Scope.provideFindByKeyUseCase(parameters: ParametersHolder): FindByKeyUseCase =
    FindByKeyUseCase(get())

private fun Scope.provideSendNotificationUseCase(parameters: ParametersHolder): SendNotificationUseCase =
    SendNotificationUseCase(get())

private fun Scope.provideOnboardingViewModel(parameters: ParametersHolder): OnboardingViewModel =
    OnboardingViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())

private fun Scope.provideArtistRepository(parameters: ParametersHolder): ArtistRepository =
    ArtistRepositoryImpl(get())

private fun Module.tencentDefinitions() {
    // single caches the first instance per Koin container. Parameters passed through `it`
    // therefore affect only the first resolution and are ignored afterwards.
    single<V2TIMSDKConfig> { provideTimSdkConfig(it) }
    single<V2TIMManager> { provideTimManager(it) }
    single<V2TIMOfflinePushManager> { provideTimOfflinePushManager(it) }
}

private fun Scope.provideSubscribeChannelUseCase(parameters: ParametersHolder): SubscribeChannelUseCase =
    SubscribeChannelUseCase(get())

private fun Scope.provideSaveFileUseCase(parameters: ParametersHolder): SaveFileUseCase =
    SaveFileUseCase(get())

private fun Scope.provideGetMessageQueueUseCase(parameters: ParametersHolder): GetMessageQueueUseCase =
    GetMessageQueueUseCase(get())

private fun Scope.provideArtistGroupChatViewModel(parameters: ParametersHolder): ArtistGroupChatViewModel =
    ArtistGroupChatViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get())
