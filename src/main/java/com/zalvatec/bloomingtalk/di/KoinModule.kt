/*
 * Declares the Koin modules that wire the app's object graph: use cases, view models, networking,
 * local database, preferences, billing, alarm scheduling, an event bus and two SDK integrations.
 * Each module is a top-level value built when this file is first loaded, but none of its
 * definitions is active until the module is handed to Koin at start-up. useCaseModule registers
 * every use case as a singleton whose constructor arguments Koin resolves by type through get(),
 * so each argument type must be registered in some module loaded into the same container. Several
 * modules delegate their bodies to definition functions run with the module as receiver. The
 * definitions that take an Android context read it through androidContext(), which needs a context
 * supplied when Koin starts.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.usecase.AddPushNotiChannelUseCase
import ai.lordevia.blooming.domain.usecase.AddPushUseCase
import ai.lordevia.blooming.domain.usecase.BanUserUseCase
import ai.lordevia.blooming.domain.usecase.ChargeUseCase
import ai.lordevia.blooming.domain.usecase.CheckMembershipUseCase
import ai.lordevia.blooming.domain.usecase.CheckTextUseCase
import ai.lordevia.blooming.domain.usecase.CheckVersionUseCase
import ai.lordevia.blooming.domain.usecase.ClaimRewardUseCase
import ai.lordevia.blooming.domain.usecase.DeleteChatUseCase
import ai.lordevia.blooming.domain.usecase.DeleteEmojiUseCase
import ai.lordevia.blooming.domain.usecase.DeleteFanCareUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMessageQueueUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMutedChannelUseCase
import ai.lordevia.blooming.domain.usecase.DeleteUserUseCase
import ai.lordevia.blooming.domain.usecase.DisableMinorModeUseCase
import ai.lordevia.blooming.domain.usecase.EnableMinorModeUseCase
import ai.lordevia.blooming.domain.usecase.EventLogUseCase
import ai.lordevia.blooming.domain.usecase.GetAlarmsUseCase
import ai.lordevia.blooming.domain.usecase.GetAlipayOrderStringUseCase
import ai.lordevia.blooming.domain.usecase.GetAppleMusicTokenUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistContentByIdUseCase
import ai.lordevia.blooming.domain.usecase.GetAudioDataUseCase
import ai.lordevia.blooming.domain.usecase.GetChannelStatusUseCase
import ai.lordevia.blooming.domain.usecase.GetChatHistoryUseCase
import ai.lordevia.blooming.domain.usecase.GetChatUseCase
import ai.lordevia.blooming.domain.usecase.GetCompanionChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.GetCompanionHistoryUseCase
import ai.lordevia.blooming.domain.usecase.GetDraftsUseCase
import ai.lordevia.blooming.domain.usecase.GetFanCareRepliesUseCase
import ai.lordevia.blooming.domain.usecase.GetFanCareUseCase
import ai.lordevia.blooming.domain.usecase.GetGeoIsoCodeUseCase
import ai.lordevia.blooming.domain.usecase.GetHelloAudioUseCase
import ai.lordevia.blooming.domain.usecase.GetMediaUrlUseCase
import ai.lordevia.blooming.domain.usecase.GetMessageQueueUseCase
import ai.lordevia.blooming.domain.usecase.GetMutedChannelListUseCase
import ai.lordevia.blooming.domain.usecase.GetMyRewardDetailUseCase
import ai.lordevia.blooming.domain.usecase.GetMyRewardsUseCase
import ai.lordevia.blooming.domain.usecase.GetPayLedgerUseCase
import ai.lordevia.blooming.domain.usecase.GetPendingShippingInfoUseCase
import ai.lordevia.blooming.domain.usecase.GetPlayListUseCase
import ai.lordevia.blooming.domain.usecase.GetUserProfileUseCase
import ai.lordevia.blooming.domain.usecase.GetUserSigUseCase
import ai.lordevia.blooming.domain.usecase.GetUserSummaryUseCase
import ai.lordevia.blooming.domain.usecase.GetVoiceNudgeUseCase
import ai.lordevia.blooming.domain.usecase.GetVoiceUseCase
import ai.lordevia.blooming.domain.usecase.GetWechatPrepayIdUseCase
import ai.lordevia.blooming.domain.usecase.HeartBeatUseCase
import ai.lordevia.blooming.domain.usecase.LogDraftSelectionUseCase
import ai.lordevia.blooming.domain.usecase.LoginTencentUseCase
import ai.lordevia.blooming.domain.usecase.MuteChannelByFanUseCase
import ai.lordevia.blooming.domain.usecase.MuteChannelUseCase
import ai.lordevia.blooming.domain.usecase.RemovePushNotiChannelUseCase
import ai.lordevia.blooming.domain.usecase.ReportHistoryUseCase
import ai.lordevia.blooming.domain.usecase.ReportUserUseCase
import ai.lordevia.blooming.domain.usecase.SelectFasterServerUseCase
import ai.lordevia.blooming.domain.usecase.SendAnniversaryMessageUseCase
import ai.lordevia.blooming.domain.usecase.SendArtistHeartBeatUseCase
import ai.lordevia.blooming.domain.usecase.SendChatUseCase
import ai.lordevia.blooming.domain.usecase.SendCompanionChatUseCase
import ai.lordevia.blooming.domain.usecase.SendEmojiUseCase
import ai.lordevia.blooming.domain.usecase.SendFanCareDMUseCase
import ai.lordevia.blooming.domain.usecase.SendFanCareUseCase
import ai.lordevia.blooming.domain.usecase.SendVoiceUseCase
import ai.lordevia.blooming.domain.usecase.SetDeviceTokenUseCase
import ai.lordevia.blooming.domain.usecase.SkipShippingInfoUseCase
import ai.lordevia.blooming.domain.usecase.SubmitReportUseCase
import ai.lordevia.blooming.domain.usecase.SubmitShippingInfoUseCase
import ai.lordevia.blooming.domain.usecase.SubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.SubscribeMembershipUseCase
import ai.lordevia.blooming.domain.usecase.SubscribeUseCase
import ai.lordevia.blooming.domain.usecase.TranslateTextUseCase
import ai.lordevia.blooming.domain.usecase.UnSubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.UnSubscribeUseCase
import ai.lordevia.blooming.domain.usecase.UnmuteChannelByFanUseCase
import ai.lordevia.blooming.domain.usecase.UpdateAliasUseCase
import ai.lordevia.blooming.domain.usecase.UpdateCallSessionUseCase
import ai.lordevia.blooming.domain.usecase.UpdateChannelInfoUseCase
import ai.lordevia.blooming.domain.usecase.UpdateUserProfileUseCase
import ai.lordevia.blooming.domain.usecase.UpdateViewTimeUseCase
import ai.lordevia.blooming.domain.usecase.UploadCallFileUseCase
import ai.lordevia.blooming.domain.usecase.ValidateCodeUseCase
import ai.lordevia.blooming.domain.usecase.VerifyMinorModePasswordUseCase
import ai.lordevia.blooming.domain.usecase.room.AddAlarmUseCase
import ai.lordevia.blooming.domain.usecase.room.AddMessageToChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.room.CreateChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.room.DeleteAlarmListUseCase
import ai.lordevia.blooming.domain.usecase.room.DeleteMessageChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.room.GetAlarmListUseCase
import ai.lordevia.blooming.domain.usecase.room.GetMessageForChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.spotify.GetSpotifyUserProfileUseCase

import org.koin.dsl.module
import ai.lordevia.blooming.data.eventbus.EventBus
import ai.lordevia.blooming.data.preference.Pref
import com.zalvatec.bloomingtalk.util.AlarmScheduler
import com.zalvatec.bloomingtalk.util.BillingManager
import org.koin.android.ext.koin.androidContext

/**
 * Every entry uses single, so Koin builds a use case only the first time something asks for it and
 * hands back that same instance afterwards. Because get() is resolved only then, a missing or
 * unregistered dependency surfaces as a resolution failure when the use case is first requested,
 * not when this module is declared or loaded.
 */
val useCaseModule =
    module {
        // The explicit type argument binds the definition under that exact class, so a consumer
        // must request GetChatUseCase itself. A request for any supertype would not be matched by
        // this entry alone.
        single<GetChatUseCase> { GetChatUseCase(get()) }
        single<GetChatHistoryUseCase> { GetChatHistoryUseCase(get()) }
        single<GetDraftsUseCase> { GetDraftsUseCase(get()) }
        single<LogDraftSelectionUseCase> { LogDraftSelectionUseCase(get()) }
        // Each get() fills one constructor parameter in declaration order, resolved by that
        // parameter's type. If two parameters share a type, both receive the same singleton.
        single<SendChatUseCase> { SendChatUseCase(get(), get()) }
        single<SendAnniversaryMessageUseCase> { SendAnniversaryMessageUseCase(get(), get()) }
        single<SendVoiceUseCase> { SendVoiceUseCase(get(), get()) }
        single<SubscribeUseCase> { SubscribeUseCase(get()) }
        single<GetVoiceUseCase> { GetVoiceUseCase(get()) }
        single<UnSubscribeUseCase> { UnSubscribeUseCase(get()) }
        single<UnSubscribeChannelUseCase> { UnSubscribeChannelUseCase(get()) }
        single<SubscribeChannelUseCase> { SubscribeChannelUseCase(get()) }
        single<GetMediaUrlUseCase> { GetMediaUrlUseCase(get()) }
        single<BanUserUseCase> { BanUserUseCase(get()) }
        single<ReportUserUseCase> { ReportUserUseCase(get()) }
        single<AddPushNotiChannelUseCase> { AddPushNotiChannelUseCase(get()) }
        single<RemovePushNotiChannelUseCase> { RemovePushNotiChannelUseCase(get()) }
        // Takes two injected dependencies. Both must be resolvable before the first request for
        // this use case, or its creation fails.
        single<SetDeviceTokenUseCase> { SetDeviceTokenUseCase(get(),get()) }
        single<AddPushUseCase> { AddPushUseCase(get(),get()) }
        single<HeartBeatUseCase> { HeartBeatUseCase(get()) }
        single<UpdateViewTimeUseCase> { UpdateViewTimeUseCase(get()) }
        single<ChargeUseCase> { ChargeUseCase(get()) }
        single<SubscribeMembershipUseCase> { SubscribeMembershipUseCase(get()) }
        single<GetFanCareUseCase> { GetFanCareUseCase(get()) }
        single<SendFanCareUseCase> { SendFanCareUseCase(get()) }
        single<GetFanCareRepliesUseCase> { GetFanCareRepliesUseCase(get()) }
        single<CheckMembershipUseCase> { CheckMembershipUseCase(get()) }
        // Registered from its own package but resolved the same way. Its single dependency must be
        // bound in a loaded module.
        single<GetSpotifyUserProfileUseCase> { GetSpotifyUserProfileUseCase(get()) }
        single<SendEmojiUseCase> { SendEmojiUseCase(get()) }
        single<DeleteEmojiUseCase> { DeleteEmojiUseCase(get()) }
        single<GetAudioDataUseCase> { GetAudioDataUseCase(get()) }
        single<DeleteChatUseCase> { DeleteChatUseCase(get()) }
        // The room use cases come from their own package but follow the same rule: one singleton
        // each, built on first request from dependencies resolved by type.
        single<CreateChatRoomUseCase> { CreateChatRoomUseCase(get()) }
        single<AddMessageToChatRoomUseCase> { AddMessageToChatRoomUseCase(get()) }
        single<GetMessageForChatRoomUseCase> { GetMessageForChatRoomUseCase(get()) }
        single<DeleteMessageChatRoomUseCase> { DeleteMessageChatRoomUseCase(get()) }
        single<UpdateCallSessionUseCase> { UpdateCallSessionUseCase(get()) }
        single<GetHelloAudioUseCase> { GetHelloAudioUseCase(get()) }
        single<GetMessageQueueUseCase> { GetMessageQueueUseCase(get()) }
        single<DeleteMessageQueueUseCase> { DeleteMessageQueueUseCase(get()) }
        single<SendFanCareDMUseCase> { SendFanCareDMUseCase(get()) }
        single<GetAppleMusicTokenUseCase> { GetAppleMusicTokenUseCase(get()) }
        single<SendArtistHeartBeatUseCase> { SendArtistHeartBeatUseCase(get()) }
        single<DeleteFanCareUseCase> { DeleteFanCareUseCase(get()) }
        single<EventLogUseCase> { EventLogUseCase(get()) }
        single<GetVoiceNudgeUseCase> { GetVoiceNudgeUseCase(get()) }
        single<CheckTextUseCase> { CheckTextUseCase(get()) }
        single<CheckVersionUseCase> { CheckVersionUseCase(get()) }
        single<GetGeoIsoCodeUseCase> { GetGeoIsoCodeUseCase(get()) }
        single<GetUserSigUseCase> { GetUserSigUseCase(get()) }
        single<LoginTencentUseCase> { LoginTencentUseCase(get()) }
        single<TranslateTextUseCase> { TranslateTextUseCase(get()) }
        // This and DeleteAlarmListUseCase take two dependencies each, while GetAlarmListUseCase
        // beside them takes one. Changing a constructor means changing the number of get() calls
        // here to match.
        single<AddAlarmUseCase> { AddAlarmUseCase(get(), get()) }
        single<GetAlarmListUseCase> { GetAlarmListUseCase(get()) }
        single<DeleteAlarmListUseCase> { DeleteAlarmListUseCase(get(), get()) }
        // Takes two dependencies, unlike the other companion use cases next to it, which take one
        // each.
        single<SendCompanionChatUseCase> { SendCompanionChatUseCase(get(), get()) }
        single<GetCompanionChatRoomUseCase> { GetCompanionChatRoomUseCase(get()) }
        single<GetCompanionHistoryUseCase> { GetCompanionHistoryUseCase(get()) }
        single<GetAlipayOrderStringUseCase> { GetAlipayOrderStringUseCase(get()) }
        single<UploadCallFileUseCase> { UploadCallFileUseCase(get()) }
        single<GetWechatPrepayIdUseCase> { GetWechatPrepayIdUseCase(get()) }
        single<UpdateChannelInfoUseCase> { UpdateChannelInfoUseCase(get()) }
        single<GetMutedChannelListUseCase> { GetMutedChannelListUseCase(get()) }
        single<MuteChannelUseCase> { MuteChannelUseCase(get()) }
        single<MuteChannelByFanUseCase> { MuteChannelByFanUseCase(get()) }
        single<ReportHistoryUseCase> { ReportHistoryUseCase(get()) }
        single<UnmuteChannelByFanUseCase> { UnmuteChannelByFanUseCase(get()) }
        single<DeleteMutedChannelUseCase> { DeleteMutedChannelUseCase(get()) }
        single<GetChannelStatusUseCase> { GetChannelStatusUseCase(get()) }
        single<ValidateCodeUseCase> { ValidateCodeUseCase(get()) }
        single<ClaimRewardUseCase> { ClaimRewardUseCase(get()) }
        single<GetArtistContentByIdUseCase> { GetArtistContentByIdUseCase(get()) }
        single<SubmitShippingInfoUseCase> { SubmitShippingInfoUseCase(get()) }
        single<SkipShippingInfoUseCase> { SkipShippingInfoUseCase(get()) }
        single<GetPendingShippingInfoUseCase> { GetPendingShippingInfoUseCase(get()) }
        single<GetMyRewardsUseCase> { GetMyRewardsUseCase(get()) }
        single<GetMyRewardDetailUseCase> { GetMyRewardDetailUseCase(get()) }
        single<DeleteUserUseCase> { DeleteUserUseCase(get()) }
        single<UpdateAliasUseCase> { UpdateAliasUseCase(get()) }
        single<GetAlarmsUseCase> { GetAlarmsUseCase(get()) }
        single<GetPlayListUseCase> { GetPlayListUseCase(get()) }
        // The three minor-mode use cases are separate singletons. Any state one of them keeps
        // internally is not shared with the other two unless it lives in a dependency they all
        // receive.
        single<EnableMinorModeUseCase> { EnableMinorModeUseCase(get()) }
        single<DisableMinorModeUseCase> { DisableMinorModeUseCase(get()) }
        single<VerifyMinorModePasswordUseCase> { VerifyMinorModePasswordUseCase(get()) }
        single<SubmitReportUseCase> { SubmitReportUseCase(get()) }
        single<GetPayLedgerUseCase> { GetPayLedgerUseCase(get()) }
        single<GetUserProfileUseCase> { GetUserProfileUseCase(get()) }
        single<UpdateUserProfileUseCase> { UpdateUserProfileUseCase(get()) }
        single<GetUserSummaryUseCase> { GetUserSummaryUseCase(get()) }
        // Last use case, built from two injected dependencies. Like every entry above, it is
        // created once and then reused for the rest of the container's life.
        single<SelectFasterServerUseCase> { SelectFasterServerUseCase(get(), get()) }
    }

/**
 * The view-model definitions live in a function called on this module's scope. The view models it
 * declares can only inject use cases if useCaseModule is loaded into the same container.
 */
val viewModelModule = module { viewModelModuleDefinition() }

/**
 * The scheduler is built from the context that androidContext() returns, which is the one handed
 * to Koin at start-up. single makes one scheduler shared by every class that injects
 * AlarmScheduler.
 */
val alarmManagerModule = module {
    // No explicit type argument, so the binding type is inferred from the returned AlarmScheduler.
    single {
        AlarmScheduler(androidContext())
    }
}

/**
 * The networking definitions are produced by a function run on this module's scope. Any types it
 * binds become available to the use cases' get() calls once both modules are loaded.
 */
val retrofitModule = module { retrofitModuleDefinition() }

/**
 * The local-database definitions are delegated the same way. Like the others, they are resolved
 * lazily on first request.
 */
val roomModule = module { roomModuleDefinition() }

/**
 * One Pref instance, built from the context that Koin was started with, is shared by all
 * consumers. Any in-memory state it holds is therefore the same for every injecting class.
 */
val prefModule = module {
    single {
        Pref(androidContext())
    }
}

/**
 * BillingManager is a singleton, so every class that injects it shares the same instance and
 * whatever state it keeps.
 */
val billingModule = module {
    single {
        BillingManager(androidContext())
    }
}

/**
 * The repository definitions are delegated to a function. They sit between the use cases, which
 * pull them through get(), and the networking and database modules.
 */
val repositoryModule = module { repositoryModuleDefinition() }

/**
 * A single EventBus is created with no dependencies. Because every consumer receives the same
 * instance, a component posting to it and a component listening on it reach one shared bus; a
 * second registration would split them.
 */
val eventBusModule = module {
    single {
        EventBus()
    }
}

/**
 * The definitions for this SDK integration are produced by a function run on the module's scope.
 * They only take effect once the module is loaded with the others.
 */
val tencentModule = module { tencentModuleDefinition() }

/**
 * The last module follows the same delegation pattern. Whatever it registers is resolved lazily,
 * like every other definition in this file.
 */
val wechatModule = module { wechatModuleDefinition() }
