package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.eventbus.EventBus
import ai.lordevia.blooming.data.repository.EventRepositoryImpl
import ai.lordevia.blooming.data.repository.GeoIpRepositoryImpl
import ai.lordevia.blooming.data.retrofit.EventAPI
import ai.lordevia.blooming.data.retrofit.GeoIpAPI
import ai.lordevia.blooming.data.room.AlarmDao
import ai.lordevia.blooming.data.room.AlarmDatabase
import ai.lordevia.blooming.data.room.ChatDatabase
import ai.lordevia.blooming.data.room.MessageDao
import ai.lordevia.blooming.data.room.RoomChatDao
import ai.lordevia.blooming.domain.usecase.CheckUseCase
import ai.lordevia.blooming.domain.usecase.CreateOrderUseCase
import ai.lordevia.blooming.domain.usecase.DeleteChatsUseCase
import ai.lordevia.blooming.domain.usecase.DeleteItems
import ai.lordevia.blooming.domain.usecase.FanMomentHolder
import ai.lordevia.blooming.domain.usecase.GetAppleMusicTokenUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistContentByIdUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistContentDetailUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistMeUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistProfileUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistSuggestionsUseCase
import ai.lordevia.blooming.domain.usecase.GetAuthTokenUseCase
import ai.lordevia.blooming.domain.usecase.GetFreeTrialInfo
import ai.lordevia.blooming.domain.usecase.GetItemByKey
import ai.lordevia.blooming.domain.usecase.GetListItems
import ai.lordevia.blooming.domain.usecase.GetMembershipsUseCase
import ai.lordevia.blooming.domain.usecase.GetMomentArtistsUseCase
import ai.lordevia.blooming.domain.usecase.GetNoticePopupsUseCase
import ai.lordevia.blooming.domain.usecase.GetNudgeStatusUseCase
import ai.lordevia.blooming.domain.usecase.GetPairUseCase
import ai.lordevia.blooming.domain.usecase.GetPendingShippingInfoUseCase
import ai.lordevia.blooming.domain.usecase.GetUnreadCount
import ai.lordevia.blooming.domain.usecase.GetUserSigUseCase
import ai.lordevia.blooming.domain.usecase.IsArtistFollowedUseCase
import ai.lordevia.blooming.domain.usecase.ReportCallSession
import ai.lordevia.blooming.domain.usecase.SaveFileUseCase
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import ai.lordevia.blooming.domain.usecase.SetArtistFlagUseCase
import ai.lordevia.blooming.domain.usecase.SetChannelFlagUseCase
import ai.lordevia.blooming.domain.usecase.SubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.UnsubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.UpdateItemStatus
import ai.lordevia.blooming.domain.usecase.UpdateProfileDetails
import ai.lordevia.blooming.domain.usecase.UpdateSettingsUseCase

import androidx.room.Room

import com.zalvatec.bloomingtalk.dmlist.PrefsDmListStore
import com.zalvatec.bloomingtalk.group.tab.ArtistGroupDmViewModel
import com.zalvatec.bloomingtalk.group.tab.QuestionTooltipStore
import com.zalvatec.bloomingtalk.home.viewmodel.MainViewModel
import com.zalvatec.bloomingtalk.util.DeviceInfo
import com.zalvatec.bloomingtalk.util.FreeTrialStore
import com.zalvatec.bloomingtalk.wxapi.WechatApiWrapper

import com.instacart.library.truetime.TrueTime

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

import prefs.PreferenceStore

import repository.ArtistRepository
import repository.ChatRepository
import repository.EventRepository
import repository.GeoIpRepository
import repository.LocalRepository
import repository.MembershipRepository
import repository.MemoryRepository

import usecase.DeleteMemoryUseCase
import usecase.EditMemoryUseCase
import usecase.SearchMemoriesUseCase
import usecase.UpdateMemoryMetaUseCase

import chat.viewmodel.MediaActionViewModel
import chat.viewmodel.MediaActionViewModelCopy

object AppModules {

    /**
     * These modules are created when AppModules is first accessed. They must be handed to Koin
     * before any of their bindings are requested.
     */
    val alarmManagerModule: Module = module { registerReminderAndUtilBindings(this) }
    val audioManagerModule: Module = module { registerAudioModule(this) }
    val billingModule: Module = module { registerUtilSingleton(this) }

    /**
     * Each provider builds a new object on every call. Whether that object is shared depends only
     * on whether it is registered as single or factory.
     */
    private fun provideEditMemoryUseCase(scope: Scope, it: ParametersHolder): EditMemoryUseCase =
        EditMemoryUseCase(scope.get<MemoryRepository>())

    private fun provideDeleteChatsUseCase(scope: Scope, it: ParametersHolder): DeleteChatsUseCase =
        DeleteChatsUseCase(scope.get<ChatRepository>())

    private fun provideGetArtistProfileUseCase(scope: Scope, it: ParametersHolder): GetArtistProfileUseCase =
        GetArtistProfileUseCase(scope.get<ArtistRepository>())

    /**
     * The timestamp is read once per call. A value written to preferences later is not seen by a
     * Long that was already provided.
     */
    private fun provideDmListTimestamp(scope: Scope): Long =
        PrefsDmListStore.readTimestamp(scope.get<PreferenceStore>())

    /**
     * The arguments are positional and must match the MainViewModel constructor order exactly.
     * Each dependency is resolved from the scope when this runs, so every one of these types must
     * be registered.
     */
    private fun provideMainViewModel(scope: Scope, it: ParametersHolder): MainViewModel =
        MainViewModel(
            scope.get<PreferenceStore>(),
            scope.get<EventBus>(),
            scope.get<CheckUseCase>(),
            scope.get<CreateOrderUseCase>(),
            scope.get<DeleteItems>(),
            scope.get<FanMomentHolder>(),
            scope.get<GetAppleMusicTokenUseCase>(),
            scope.get<GetArtistContentByIdUseCase>(),
            scope.get<GetArtistContentDetailUseCase>(),
            scope.get<GetAuthTokenUseCase>(),
            scope.get<GetFreeTrialInfo>(),
            scope.get<GetMomentArtistsUseCase>(),
            scope.get<GetNoticePopupsUseCase>(),
            scope.get<GetNudgeStatusUseCase>(),
            scope.get<GetPairUseCase>(),
            scope.get<GetPendingShippingInfoUseCase>(),
            scope.get<GetUnreadCount>(),
            scope.get<GetUserSigUseCase>(),
            scope.get<ReportCallSession>(),
            scope.get<SaveFileUseCase>(),
            scope.get<SendNotificationUseCase>(),
            scope.get<SetChannelFlagUseCase>(),
            scope.get<SubscribeChannelUseCase>(),
            scope.get<UnsubscribeChannelUseCase>(),
            scope.get<FreeTrialStore>(),
            scope.get<UpdateItemStatus>(),
            scope.get<UpdateProfileDetails>(),
            scope.get<UpdateSettingsUseCase>(),
        )

    private fun provideEventRepository(scope: Scope, it: ParametersHolder): EventRepository =
        EventRepositoryImpl(scope.get<EventAPI>(), scope.get<PreferenceStore>()) { provideDeviceId() }

    // Room databases and the DAOs taken from them, all as singletons
    private fun registerDatabases(module: Module) {
        module.single<ChatDatabase> { provideChatDatabase(this, it) }
        // Each DAO comes from the one ChatDatabase singleton, so every DAO shares the same
        // database instance. Koin creates singles lazily, so the order of these lines does not
        // matter.
        module.single<MessageDao> { provideMessageDao(this, it) }
        module.single<RoomChatDao> { provideChatDao(this, it) }
        module.single<AlarmDatabase> { provideAlarmDatabase(this, it) }
        // AlarmDao is taken from the AlarmDatabase singleton in the same way as the chat DAOs.
        module.single<AlarmDao> { provideAlarmDao(this, it) }
    }

    private fun provideDeleteMemoryUseCase(scope: Scope, it: ParametersHolder): DeleteMemoryUseCase =
        DeleteMemoryUseCase(scope.get<MemoryRepository>())

    private fun provideGetItemByKey(scope: Scope, it: ParametersHolder): GetItemByKey =
        GetItemByKey(scope.get<LocalRepository>())

    private fun provideSetArtistFlagUseCase(scope: Scope, it: ParametersHolder): SetArtistFlagUseCase =
        SetArtistFlagUseCase(scope.get<ArtistRepository>())

    /**
     * The country code is read on every call, so a change in device settings shows up in later
     * lookups.
     */
    private fun provideCountryCode(): String = DeviceInfo.getCountryCode()

    private fun provideMediaActionViewModel(scope: Scope, it: ParametersHolder): MediaActionViewModel =
        MediaActionViewModel()

    /**
     * The device ID is read from DeviceInfo on every call and is not cached here.
     */
    private fun provideDeviceId(): String = DeviceInfo.getDeviceId()

    /**
     * The file name "chat_database" picks the on-disk database. Renaming it makes Room open a new,
     * empty database and leave the old data behind. Room opens the file on first use, not here.
     */
    private fun provideChatDatabase(scope: Scope, it: ParametersHolder): ChatDatabase =
        Room.databaseBuilder(scope.androidContext(), ChatDatabase::class.java, "chat_database").build()

    private fun provideUpdateMemoryMetaUseCase(scope: Scope, it: ParametersHolder): UpdateMemoryMetaUseCase =
        UpdateMemoryMetaUseCase(scope.get<MemoryRepository>())

    private fun provideGetMembershipsUseCase(scope: Scope, it: ParametersHolder): GetMembershipsUseCase =
        GetMembershipsUseCase(scope.get<MembershipRepository>())

    private fun provideGetArtistMeUseCase(scope: Scope, it: ParametersHolder): GetArtistMeUseCase =
        GetArtistMeUseCase(scope.get<ArtistRepository>())

    // Uses the NTP-synced clock once TrueTime is initialized, else the device clock
    private fun provideCurrentTimeMillis(): Long {
        // TrueTime.now() throws until TrueTime has been initialized, so this check must stay ahead
        // of it. Times read before and after initialization come from different clocks and can
        // jump when the switch happens.
        if (TrueTime.isInitialized()) {
            return TrueTime.now().time
        }
        return System.currentTimeMillis()
    }

    private fun provideMediaActionViewModelCopy(scope: Scope, it: ParametersHolder): MediaActionViewModelCopy =
        MediaActionViewModelCopy()

    private fun provideGeoIpRepository(scope: Scope, it: ParametersHolder): GeoIpRepository =
        GeoIpRepositoryImpl(scope.get<GeoIpAPI>())

    private fun provideMessageDao(scope: Scope, it: ParametersHolder): MessageDao =
        scope.get<ChatDatabase>().messageDao()

    private fun provideSearchMemoriesUseCase(scope: Scope, it: ParametersHolder): SearchMemoriesUseCase =
        SearchMemoriesUseCase(scope.get<MemoryRepository>())

    private fun provideGetArtistSuggestionsUseCase(scope: Scope, it: ParametersHolder): GetArtistSuggestionsUseCase =
        GetArtistSuggestionsUseCase(scope.get<ArtistRepository>())

    private fun provideIsArtistFollowedUseCase(scope: Scope, it: ParametersHolder): IsArtistFollowedUseCase =
        IsArtistFollowedUseCase(scope.get<ArtistRepository>())

    /**
     * A new QuestionTooltipStore is built for each view model. It is not taken from Koin, but it
     * wraps the shared PreferenceStore.
     */
    private fun provideArtistGroupDmViewModel(scope: Scope, it: ParametersHolder): ArtistGroupDmViewModel =
        ArtistGroupDmViewModel(
            scope.get<GetListItems>(),
            QuestionTooltipStore(scope.get<PreferenceStore>()),
        )

    private fun registerWxModule(module: Module) {
        // As a single, one WechatApiWrapper exists for the whole Koin container.
        module.single<WechatApiWrapper> { provideWeChatHandler(this, it) }
    }
}
