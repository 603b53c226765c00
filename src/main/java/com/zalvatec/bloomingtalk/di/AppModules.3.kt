package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.usecase.AddCallUsageUseCase
import ai.lordevia.blooming.domain.usecase.AddMembersUseCase
import ai.lordevia.blooming.domain.usecase.AddTracksToPlaylistUseCase
import ai.lordevia.blooming.domain.usecase.ApproveItem
import ai.lordevia.blooming.domain.usecase.ArtistFlagUseCase
import ai.lordevia.blooming.domain.usecase.BlankUseCase
import ai.lordevia.blooming.domain.usecase.BlockUseCase
import ai.lordevia.blooming.domain.usecase.CallUseCase
import ai.lordevia.blooming.domain.usecase.ChannelStatusUseCase
import ai.lordevia.blooming.domain.usecase.ChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.CheckInviteCode
import ai.lordevia.blooming.domain.usecase.CheckItemPair
import ai.lordevia.blooming.domain.usecase.CheckItemState
import ai.lordevia.blooming.domain.usecase.CheckRelation
import ai.lordevia.blooming.domain.usecase.CheckUseCase
import ai.lordevia.blooming.domain.usecase.ClearUseCase
import ai.lordevia.blooming.domain.usecase.ComputeStringsUseCase
import ai.lordevia.blooming.domain.usecase.ConfirmItem
import ai.lordevia.blooming.domain.usecase.ContentStubUseCase
import ai.lordevia.blooming.domain.usecase.CreateOrGetSecretChatroom
import ai.lordevia.blooming.domain.usecase.CreateOrderUseCase
import ai.lordevia.blooming.domain.usecase.DeleteAlarm
import ai.lordevia.blooming.domain.usecase.DeleteCachedMemoryUseCase
import ai.lordevia.blooming.domain.usecase.DeleteCallSession
import ai.lordevia.blooming.domain.usecase.DeleteChannelUseCase
import ai.lordevia.blooming.domain.usecase.DeleteChat
import ai.lordevia.blooming.domain.usecase.DeleteChatsUseCase
import ai.lordevia.blooming.domain.usecase.DeleteEmojiUseCase
import ai.lordevia.blooming.domain.usecase.DeleteFanCareUseCase
import ai.lordevia.blooming.domain.usecase.DeleteItems
import ai.lordevia.blooming.domain.usecase.DeleteMessageQueueUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMomentCommentUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMomentEmojiUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMomentUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMusicUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMuteChannelUseCase
import ai.lordevia.blooming.domain.usecase.DeleteUserUseCase
import ai.lordevia.blooming.domain.usecase.EmptyUseCase
import ai.lordevia.blooming.domain.usecase.EmptyUseCase2
import ai.lordevia.blooming.domain.usecase.FetchDetailUseCase
import ai.lordevia.blooming.domain.usecase.FindByKeyUseCase
import ai.lordevia.blooming.domain.usecase.FindUseCase
import ai.lordevia.blooming.domain.usecase.GetAlarmsUseCase
import ai.lordevia.blooming.domain.usecase.GetAlipayOrderStringUseCase
import ai.lordevia.blooming.domain.usecase.GetAppleMusicTokenUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistContentByIdUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistContentDetailUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistMeUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistMomentDetailUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistProfileUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistSuggestionsUseCase
import ai.lordevia.blooming.domain.usecase.GetAuthTokenUseCase
import ai.lordevia.blooming.domain.usecase.GetCallArtistsUseCase
import ai.lordevia.blooming.domain.usecase.GetCallConfigUseCase
import ai.lordevia.blooming.domain.usecase.GetChannelMessagesUseCase
import ai.lordevia.blooming.domain.usecase.GetChannelStatusUseCase
import ai.lordevia.blooming.domain.usecase.GetChannelUsersUseCase
import ai.lordevia.blooming.domain.usecase.GetChatHeartUseCase
import ai.lordevia.blooming.domain.usecase.GetChatHistoryUseCase
import ai.lordevia.blooming.domain.usecase.GetChatUseCase
import ai.lordevia.blooming.domain.usecase.GetChatroomsByArtistUseCase
import ai.lordevia.blooming.domain.usecase.GetCompanionChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.GetConfigUseCase
import ai.lordevia.blooming.domain.usecase.GetDrafts
import ai.lordevia.blooming.domain.usecase.GetFanMomentDetail
import ai.lordevia.blooming.domain.usecase.GetFanMoments
import ai.lordevia.blooming.domain.usecase.GetFeedPageUseCase
import ai.lordevia.blooming.domain.usecase.GetFreeTrialInfo
import ai.lordevia.blooming.domain.usecase.GetHeartLevel
import ai.lordevia.blooming.domain.usecase.GetInbox
import ai.lordevia.blooming.domain.usecase.GetItemById
import ai.lordevia.blooming.domain.usecase.GetItemByKey
import ai.lordevia.blooming.domain.usecase.GetItemDetail
import ai.lordevia.blooming.domain.usecase.GetItemFans
import ai.lordevia.blooming.domain.usecase.GetItemInfo
import ai.lordevia.blooming.domain.usecase.GetItemsById
import ai.lordevia.blooming.domain.usecase.GetListItems
import ai.lordevia.blooming.domain.usecase.GetMembershipDetailUseCase
import ai.lordevia.blooming.domain.usecase.GetMembershipSuggestionsUseCase
import ai.lordevia.blooming.domain.usecase.GetMembershipsUseCase
import ai.lordevia.blooming.domain.usecase.GetMemoriesUseCase
import ai.lordevia.blooming.domain.usecase.GetMessageByIdUseCase
import ai.lordevia.blooming.domain.usecase.GetMessageQueueUseCase
import ai.lordevia.blooming.domain.usecase.GetMessageUseCase
import ai.lordevia.blooming.domain.usecase.GetMessagesUseCase
import ai.lordevia.blooming.domain.usecase.GetMomentArtistsUseCase
import ai.lordevia.blooming.domain.usecase.GetMutedChannelsUseCase
import ai.lordevia.blooming.domain.usecase.GetNoticeDetailUseCase
import ai.lordevia.blooming.domain.usecase.GetNoticePopupsUseCase
import ai.lordevia.blooming.domain.usecase.GetNudgeStatusUseCase
import ai.lordevia.blooming.domain.usecase.GetPagedEntriesUseCase
import ai.lordevia.blooming.domain.usecase.GetPagedItems
import ai.lordevia.blooming.domain.usecase.GetPagedListUseCase
import ai.lordevia.blooming.domain.usecase.GetPairUseCase
import ai.lordevia.blooming.domain.usecase.GetPendingShippingInfoUseCase
import ai.lordevia.blooming.domain.usecase.GetPlayListUseCase
import ai.lordevia.blooming.domain.usecase.GetPoliciesUseCase
import ai.lordevia.blooming.domain.usecase.GetPurchaseLedgerUseCase
import ai.lordevia.blooming.domain.usecase.GetRawString
import ai.lordevia.blooming.domain.usecase.GetRewardDetailUseCase
import ai.lordevia.blooming.domain.usecase.GetRewardsUseCase
import ai.lordevia.blooming.domain.usecase.GetSettingByKeyUseCase
import ai.lordevia.blooming.domain.usecase.GetStringById
import ai.lordevia.blooming.domain.usecase.GetStringByIds
import ai.lordevia.blooming.domain.usecase.GetUnreadCount
import ai.lordevia.blooming.domain.usecase.GetUserMusicUseCase
import ai.lordevia.blooming.domain.usecase.GetUserProfileUseCase
import ai.lordevia.blooming.domain.usecase.GetUserProfileUseCase2
import ai.lordevia.blooming.domain.usecase.GetUserSigUseCase
import ai.lordevia.blooming.domain.usecase.GetUserSummaryUseCase
import ai.lordevia.blooming.domain.usecase.HeartLevelHolder
import ai.lordevia.blooming.domain.usecase.IsArtistFollowedUseCase
import ai.lordevia.blooming.domain.usecase.ItemHolder
import ai.lordevia.blooming.domain.usecase.LeaveChannel
import ai.lordevia.blooming.domain.usecase.LeaveChannelUseCase
import ai.lordevia.blooming.domain.usecase.LongClickSource
import ai.lordevia.blooming.domain.usecase.ManageMembersUseCase
import ai.lordevia.blooming.domain.usecase.MuteChannel
import ai.lordevia.blooming.domain.usecase.MuteChannelByFan
import ai.lordevia.blooming.domain.usecase.QueryItemsUseCase
import ai.lordevia.blooming.domain.usecase.RepositoryHolder
import ai.lordevia.blooming.domain.usecase.RepositoryHolderUseCase
import ai.lordevia.blooming.domain.usecase.ReportCallSession
import ai.lordevia.blooming.domain.usecase.ReportMomentComment
import ai.lordevia.blooming.domain.usecase.ResetSecretMemoryUseCase
import ai.lordevia.blooming.domain.usecase.ResetUseCase
import ai.lordevia.blooming.domain.usecase.ResultValue
import ai.lordevia.blooming.domain.usecase.SaveFileUseCase
import ai.lordevia.blooming.domain.usecase.SaveFlagsUseCase
import ai.lordevia.blooming.domain.usecase.SearchArtistsUseCase
import ai.lordevia.blooming.domain.usecase.SearchMusicUseCase
import ai.lordevia.blooming.domain.usecase.SelectFasterServerUseCase
import ai.lordevia.blooming.domain.usecase.SendChatUseCase
import ai.lordevia.blooming.domain.usecase.SendFormDataUseCase
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import ai.lordevia.blooming.domain.usecase.SendReminderGreetingUseCase
import ai.lordevia.blooming.domain.usecase.SessionStubUseCase
import ai.lordevia.blooming.domain.usecase.SetArtistFlagUseCase
import ai.lordevia.blooming.domain.usecase.SetChannelFlagUseCase
import ai.lordevia.blooming.domain.usecase.SetChatRateUseCase
import ai.lordevia.blooming.domain.usecase.SetEnabledUseCase
import ai.lordevia.blooming.domain.usecase.SetItemFlag
import ai.lordevia.blooming.domain.usecase.SortItemsUseCase
import ai.lordevia.blooming.domain.usecase.StubUseCase
import ai.lordevia.blooming.domain.usecase.SubmitFormUseCase
import ai.lordevia.blooming.domain.usecase.SubmitReportUseCase
import ai.lordevia.blooming.domain.usecase.SubmitRequestUseCase
import ai.lordevia.blooming.domain.usecase.SubmitUseCase
import ai.lordevia.blooming.domain.usecase.SubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.SubscriptionInfo
import ai.lordevia.blooming.domain.usecase.TranslateUseCase
import ai.lordevia.blooming.domain.usecase.UnmuteChannelByFanUseCase
import ai.lordevia.blooming.domain.usecase.UnmuteChannelUseCase
import ai.lordevia.blooming.domain.usecase.UnsubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.UpdateAliasUseCase
import ai.lordevia.blooming.domain.usecase.UpdateChannelUseCase
import ai.lordevia.blooming.domain.usecase.UpdateItemList
import ai.lordevia.blooming.domain.usecase.UpdateItemStatus
import ai.lordevia.blooming.domain.usecase.UpdateItemsUseCase
import ai.lordevia.blooming.domain.usecase.UpdateMemoryUseCase
import ai.lordevia.blooming.domain.usecase.UpdateProfileDetails
import ai.lordevia.blooming.domain.usecase.UpdateProfileUseCase
import ai.lordevia.blooming.domain.usecase.UpdateSettingsUseCase
import ai.lordevia.blooming.domain.usecase.UpdateViewTime
import ai.lordevia.blooming.domain.usecase.UploadFile
import ai.lordevia.blooming.domain.usecase.UserPresenceUseCase
import ai.lordevia.blooming.domain.usecase.ValidateInput
import com.zalvatec.bloomingtalk.fancall.CallEngine
import com.zalvatec.bloomingtalk.fancall.ToolVideoCache
import com.zalvatec.bloomingtalk.fancall.event.CallLifecycleLogger
import com.zalvatec.bloomingtalk.payment.MembershipPaymentHelper
import com.zalvatec.bloomingtalk.perso.PersoPlatformApi
import com.zalvatec.bloomingtalk.perso.PersoSessionFactory
import usecase.DeleteAllMemoriesUseCase
import memory.DeleteMemoryUseCase
import usecase.EditMemoryUseCase
import usecase.GetGroupedMemoriesUseCase
import usecase.SaveMemoriesUseCase
import usecase.SearchMemoriesUseCase
import usecase.UpdateMemoryMetaUseCase
import profile2.UserProfileFetcher

// Registers every use case and service below as a singleton definition in the root scope of the module.
private fun registerUseCaseSingletons(module: X5.a_2) {
    // Only a6.c_2.e is held in a local. Its a() is called again inside each S5.a_2 construction
    // rather than once here, so nothing returned by a() is shared through a local between blocks.
    val scopeRegistry = a6.c_2.e
    // This is read once and reused by every definition below, so all of them share the same
    // Singleton kind. A definition that needs a different kind must build its own value instead of
    // reusing this one.
    val singletonKind = S5.d_2.Singleton

    // The lambda is only stored in the definition and is never invoked in this function.
    // provideSetArtistFlagUseCase therefore runs only when something else calls the lambda, and a
    // failure inside a provider does not show up while this function runs. The same holds for
    // every block below.
    val setArtistFlagLambda: (b6.a_2, Y5.a_2) -> SetArtistFlagUseCase = { scope, params ->
        provideSetArtistFlagUseCase(scope, params)
    }
    // The type argument, the class literal and the lambda's return type are written out separately
    // in each block. They must all name the same class, or the definition is keyed to one type
    // while its lambda builds another.
    val setArtistFlagDef: S5.a_2<SetArtistFlagUseCase> = S5.a_2(
        scopeRegistry.a(),
        SetArtistFlagUseCase::class,
        null,
        setArtistFlagLambda,
        singletonKind,
        emptyList()
    )
    // One factory instance is built per definition. It is passed to module.f, possibly to
    // module.g, and to S5.e_2, so all three calls see the identical object rather than separate
    // wrappers.
    val setArtistFlagFactory = V5.e_2(setArtistFlagDef)
    // Every block keeps the same order: module.f first, then module.g only when module.e() is
    // true, then S5.e_2 last. New blocks should follow this order so that each definition goes
    // through the same steps.
    module.f(setArtistFlagFactory)
    // module.e() is checked separately in each block instead of once for the whole function. Its
    // result is read again for every definition.
    if (module.e()) {
        // module.g receives the factory only when module.e() returns true. When it returns false,
        // the definition goes only through module.f and S5.e_2.
        module.g(setArtistFlagFactory)
    }
    // S5.e_2 runs unconditionally after the module.e() branch, so it is reached whichever way that
    // branch goes.
    S5.e_2(module, setArtistFlagFactory)

    // From here on each block repeats the sequence above for one class. The only parts that vary
    // are the class, its provider and the local names.
    val saveFlagsLambda: (b6.a_2, Y5.a_2) -> SaveFlagsUseCase = { scope, params ->
        provideSaveFlagsUseCase(scope, params)
    }
    val saveFlagsDef: S5.a_2<SaveFlagsUseCase> = S5.a_2(
        scopeRegistry.a(),
        SaveFlagsUseCase::class,
        null,
        saveFlagsLambda,
        singletonKind,
        emptyList()
    )
    val saveFlagsFactory = V5.e_2(saveFlagsDef)
    module.f(saveFlagsFactory)
    if (module.e()) {
        module.g(saveFlagsFactory)
    }
    S5.e_2(module, saveFlagsFactory)

    val resultValueLambda: (b6.a_2, Y5.a_2) -> ResultValue = { scope, params ->
        provideResultValue(scope, params)
    }
    val resultValueDef: S5.a_2<ResultValue> = S5.a_2(
        scopeRegistry.a(),
        ResultValue::class,
        null,
        resultValueLambda,
        singletonKind,
        emptyList()
    )
    val resultValueFactory = V5.e_2(resultValueDef)
    module.f(resultValueFactory)
    if (module.e()) {
        module.g(resultValueFactory)
    }
    S5.e_2(module, resultValueFactory)

    val submitFormLambda: (b6.a_2, Y5.a_2) -> SubmitFormUseCase = { scope, params ->
        provideSubmitFormUseCase(scope, params)
    }
    val submitFormDef: S5.a_2<SubmitFormUseCase> = S5.a_2(
        scopeRegistry.a(),
        SubmitFormUseCase::class,
        null,
        submitFormLambda,
        singletonKind,
        emptyList()
    )
    val submitFormFactory = V5.e_2(submitFormDef)
    module.f(submitFormFactory)
    if (module.e()) {
        module.g(submitFormFactory)
    }
    S5.e_2(module, submitFormFactory)

    val getSettingByKeyLambda: (b6.a_2, Y5.a_2) -> GetSettingByKeyUseCase = { scope, params ->
        provideGetSettingByKeyUseCase(scope, params)
    }
    val getSettingByKeyDef: S5.a_2<GetSettingByKeyUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetSettingByKeyUseCase::class,
        null,
        getSettingByKeyLambda,
        singletonKind,
        emptyList()
    )
    val getSettingByKeyFactory = V5.e_2(getSettingByKeyDef)
    module.f(getSettingByKeyFactory)
    if (module.e()) {
        module.g(getSettingByKeyFactory)
    }
    S5.e_2(module, getSettingByKeyFactory)

    val validateInputLambda: (b6.a_2, Y5.a_2) -> ValidateInput = { scope, params ->
        provideValidateInput(scope, params)
    }
    val validateInputDef: S5.a_2<ValidateInput> = S5.a_2(
        scopeRegistry.a(),
        ValidateInput::class,
        null,
        validateInputLambda,
        singletonKind,
        emptyList()
    )
    val validateInputFactory = V5.e_2(validateInputDef)
    module.f(validateInputFactory)
    if (module.e()) {
        module.g(validateInputFactory)
    }
    S5.e_2(module, validateInputFactory)

    val checkInviteCodeLambda: (b6.a_2, Y5.a_2) -> CheckInviteCode = { scope, params ->
        provideCheckInviteCode(scope, params)
    }
    val checkInviteCodeDef: S5.a_2<CheckInviteCode> = S5.a_2(
        scopeRegistry.a(),
        CheckInviteCode::class,
        null,
        checkInviteCodeLambda,
        singletonKind,
        emptyList()
    )
    val checkInviteCodeFactory = V5.e_2(checkInviteCodeDef)
    module.f(checkInviteCodeFactory)
    if (module.e()) {
        module.g(checkInviteCodeFactory)
    }
    S5.e_2(module, checkInviteCodeFactory)

    val getChatLambda: (b6.a_2, Y5.a_2) -> GetChatUseCase = { scope, params ->
        provideGetChatUseCase(scope, params)
    }
    val getChatDef: S5.a_2<GetChatUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetChatUseCase::class,
        null,
        getChatLambda,
        singletonKind,
        emptyList()
    )
    val getChatFactory = V5.e_2(getChatDef)
    module.f(getChatFactory)
    if (module.e()) {
        module.g(getChatFactory)
    }
    S5.e_2(module, getChatFactory)

    val getChatHistoryLambda: (b6.a_2, Y5.a_2) -> GetChatHistoryUseCase = { scope, params ->
        provideGetChatHistoryUseCase(scope, params)
    }
    val getChatHistoryDef: S5.a_2<GetChatHistoryUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetChatHistoryUseCase::class,
        null,
        getChatHistoryLambda,
        singletonKind,
        emptyList()
    )
    val getChatHistoryFactory = V5.e_2(getChatHistoryDef)
    module.f(getChatHistoryFactory)
    if (module.e()) {
        module.g(getChatHistoryFactory)
    }
    S5.e_2(module, getChatHistoryFactory)

    val getDraftsLambda: (b6.a_2, Y5.a_2) -> GetDrafts = { scope, params ->
        provideGetDrafts(scope, params)
    }
    val getDraftsDef: S5.a_2<GetDrafts> = S5.a_2(
        scopeRegistry.a(),
        GetDrafts::class,
        null,
        getDraftsLambda,
        singletonKind,
        emptyList()
    )
    val getDraftsFactory = V5.e_2(getDraftsDef)
    module.f(getDraftsFactory)
    if (module.e()) {
        module.g(getDraftsFactory)
    }
    S5.e_2(module, getDraftsFactory)

    val blockLambda: (b6.a_2, Y5.a_2) -> BlockUseCase = { scope, params ->
        provideBlockUseCase(scope, params)
    }
    val blockDef: S5.a_2<BlockUseCase> = S5.a_2(
        scopeRegistry.a(),
        BlockUseCase::class,
        null,
        blockLambda,
        singletonKind,
        emptyList()
    )
    val blockFactory = V5.e_2(blockDef)
    module.f(blockFactory)
    if (module.e()) {
        module.g(blockFactory)
    }
    S5.e_2(module, blockFactory)

    val sendChatLambda: (b6.a_2, Y5.a_2) -> SendChatUseCase = { scope, params ->
        provideSendChatUseCase(scope, params)
    }
    val sendChatDef: S5.a_2<SendChatUseCase> = S5.a_2(
        scopeRegistry.a(),
        SendChatUseCase::class,
        null,
        sendChatLambda,
        singletonKind,
        emptyList()
    )
    val sendChatFactory = V5.e_2(sendChatDef)
    module.f(sendChatFactory)
    if (module.e()) {
        module.g(sendChatFactory)
    }
    S5.e_2(module, sendChatFactory)

    val repositoryHolderUseCaseLambda: (b6.a_2, Y5.a_2) -> RepositoryHolderUseCase = { scope, params ->
        provideRepositoryHolderUseCase(scope, params)
    }
    val repositoryHolderUseCaseDef: S5.a_2<RepositoryHolderUseCase> = S5.a_2(
        scopeRegistry.a(),
        RepositoryHolderUseCase::class,
        null,
        repositoryHolderUseCaseLambda,
        singletonKind,
        emptyList()
    )
    val repositoryHolderUseCaseFactory = V5.e_2(repositoryHolderUseCaseDef)
    module.f(repositoryHolderUseCaseFactory)
    if (module.e()) {
        module.g(repositoryHolderUseCaseFactory)
    }
    S5.e_2(module, repositoryHolderUseCaseFactory)

    val emptyUseCaseLambda: (b6.a_2, Y5.a_2) -> EmptyUseCase = { scope, params ->
        provideEmptyUseCase(scope, params)
    }
    val emptyUseCaseDef: S5.a_2<EmptyUseCase> = S5.a_2(
        scopeRegistry.a(),
        EmptyUseCase::class,
        null,
        emptyUseCaseLambda,
        singletonKind,
        emptyList()
    )
    val emptyUseCaseFactory = V5.e_2(emptyUseCaseDef)
    module.f(emptyUseCaseFactory)
    if (module.e()) {
        module.g(emptyUseCaseFactory)
    }
    S5.e_2(module, emptyUseCaseFactory)

    val getAuthTokenLambda: (b6.a_2, Y5.a_2) -> GetAuthTokenUseCase = { scope, params ->
        provideGetAuthTokenUseCase(scope, params)
    }
    val getAuthTokenDef: S5.a_2<GetAuthTokenUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetAuthTokenUseCase::class,
        null,
        getAuthTokenLambda,
        singletonKind,
        emptyList()
    )
    val getAuthTokenFactory = V5.e_2(getAuthTokenDef)
    module.f(getAuthTokenFactory)
    if (module.e()) {
        module.g(getAuthTokenFactory)
    }
    S5.e_2(module, getAuthTokenFactory)

    val callUseCaseLambda: (b6.a_2, Y5.a_2) -> CallUseCase = { scope, params ->
        provideCallUseCase(scope, params)
    }
    val callUseCaseDef: S5.a_2<CallUseCase> = S5.a_2(
        scopeRegistry.a(),
        CallUseCase::class,
        null,
        callUseCaseLambda,
        singletonKind,
        emptyList()
    )
    val callUseCaseFactory = V5.e_2(callUseCaseDef)
    module.f(callUseCaseFactory)
    if (module.e()) {
        module.g(callUseCaseFactory)
    }
    S5.e_2(module, callUseCaseFactory)

    // UnmuteChannelUseCase is separate from UnmuteChannelByFanUseCase further down. Likewise
    // MuteChannel and MuteChannelByFan are two definitions.
    val unmuteChannelLambda: (b6.a_2, Y5.a_2) -> UnmuteChannelUseCase = { scope, params ->
        provideUnmuteChannelUseCase(scope, params)
    }
    val unmuteChannelDef: S5.a_2<UnmuteChannelUseCase> = S5.a_2(
        scopeRegistry.a(),
        UnmuteChannelUseCase::class,
        null,
        unmuteChannelLambda,
        singletonKind,
        emptyList()
    )
    val unmuteChannelFactory = V5.e_2(unmuteChannelDef)
    module.f(unmuteChannelFactory)
    if (module.e()) {
        module.g(unmuteChannelFactory)
    }
    S5.e_2(module, unmuteChannelFactory)

    val subscribeChannelLambda: (b6.a_2, Y5.a_2) -> SubscribeChannelUseCase = { scope, params ->
        provideSubscribeChannelUseCase(scope, params)
    }
    val subscribeChannelDef: S5.a_2<SubscribeChannelUseCase> = S5.a_2(
        scopeRegistry.a(),
        SubscribeChannelUseCase::class,
        null,
        subscribeChannelLambda,
        singletonKind,
        emptyList()
    )
    val subscribeChannelFactory = V5.e_2(subscribeChannelDef)
    module.f(subscribeChannelFactory)
    if (module.e()) {
        module.g(subscribeChannelFactory)
    }
    S5.e_2(module, subscribeChannelFactory)

    val unsubscribeChannelLambda: (b6.a_2, Y5.a_2) -> UnsubscribeChannelUseCase = { scope, params ->
        provideUnsubscribeChannelUseCase(scope, params)
    }
    val unsubscribeChannelDef: S5.a_2<UnsubscribeChannelUseCase> = S5.a_2(
        scopeRegistry.a(),
        UnsubscribeChannelUseCase::class,
        null,
        unsubscribeChannelLambda,
        singletonKind,
        emptyList()
    )
    val unsubscribeChannelFactory = V5.e_2(unsubscribeChannelDef)
    module.f(unsubscribeChannelFactory)
    if (module.e()) {
        module.g(unsubscribeChannelFactory)
    }
    S5.e_2(module, unsubscribeChannelFactory)

    val saveFileLambda: (b6.a_2, Y5.a_2) -> SaveFileUseCase = { scope, params ->
        provideSaveFileUseCase(scope, params)
    }
    val saveFileDef: S5.a_2<SaveFileUseCase> = S5.a_2(
        scopeRegistry.a(),
        SaveFileUseCase::class,
        null,
        saveFileLambda,
        singletonKind,
        emptyList()
    )
    val saveFileFactory = V5.e_2(saveFileDef)
    module.f(saveFileFactory)
    if (module.e()) {
        module.g(saveFileFactory)
    }
    S5.e_2(module, saveFileFactory)

    // EmptyUseCase2 has its own block, separate from EmptyUseCase above. Each has its own
    // provider, so editing one provider leaves the other class's definition unchanged.
    val emptyUseCase2Lambda: (b6.a_2, Y5.a_2) -> EmptyUseCase2 = { scope, params ->
        provideEmptyUseCase2(scope, params)
    }
    val emptyUseCase2Def: S5.a_2<EmptyUseCase2> = S5.a_2(
        scopeRegistry.a(),
        EmptyUseCase2::class,
        null,
        emptyUseCase2Lambda,
        singletonKind,
        emptyList()
    )
    val emptyUseCase2Factory = V5.e_2(emptyUseCase2Def)
    module.f(emptyUseCase2Factory)
    if (module.e()) {
        module.g(emptyUseCase2Factory)
    }
    S5.e_2(module, emptyUseCase2Factory)

    // HeartLevelHolder is registered apart from GetHeartLevel, which appears later with its own
    // provider.
    val heartLevelHolderLambda: (b6.a_2, Y5.a_2) -> HeartLevelHolder = { scope, params ->
        provideHeartLevelHolder(scope, params)
    }
    val heartLevelHolderDef: S5.a_2<HeartLevelHolder> = S5.a_2(
        scopeRegistry.a(),
        HeartLevelHolder::class,
        null,
        heartLevelHolderLambda,
        singletonKind,
        emptyList()
    )
    val heartLevelHolderFactory = V5.e_2(heartLevelHolderDef)
    module.f(heartLevelHolderFactory)
    if (module.e()) {
        module.g(heartLevelHolderFactory)
    }
    S5.e_2(module, heartLevelHolderFactory)

    val checkUseCaseLambda: (b6.a_2, Y5.a_2) -> CheckUseCase = { scope, params ->
        provideCheckUseCase(scope, params)
    }
    val checkUseCaseDef: S5.a_2<CheckUseCase> = S5.a_2(
        scopeRegistry.a(),
        CheckUseCase::class,
        null,
        checkUseCaseLambda,
        singletonKind,
        emptyList()
    )
    val checkUseCaseFactory = V5.e_2(checkUseCaseDef)
    module.f(checkUseCaseFactory)
    if (module.e()) {
        module.g(checkUseCaseFactory)
    }
    S5.e_2(module, checkUseCaseFactory)

    val longClickSourceLambda: (b6.a_2, Y5.a_2) -> LongClickSource = { scope, params ->
        provideLongClickSource(scope, params)
    }
    val longClickSourceDef: S5.a_2<LongClickSource> = S5.a_2(
        scopeRegistry.a(),
        LongClickSource::class,
        null,
        longClickSourceLambda,
        singletonKind,
        emptyList()
    )
    val longClickSourceFactory = V5.e_2(longClickSourceDef)
    module.f(longClickSourceFactory)
    if (module.e()) {
        module.g(longClickSourceFactory)
    }
    S5.e_2(module, longClickSourceFactory)

    // ArtistFlagUseCase is a separate class from SetArtistFlagUseCase, registered first in this
    // function, and each has its own provider.
    val artistFlagLambda: (b6.a_2, Y5.a_2) -> ArtistFlagUseCase = { scope, params ->
        provideArtistFlagUseCase(scope, params)
    }
    val artistFlagDef: S5.a_2<ArtistFlagUseCase> = S5.a_2(
        scopeRegistry.a(),
        ArtistFlagUseCase::class,
        null,
        artistFlagLambda,
        singletonKind,
        emptyList()
    )
    val artistFlagFactory = V5.e_2(artistFlagDef)
    module.f(artistFlagFactory)
    if (module.e()) {
        module.g(artistFlagFactory)
    }
    S5.e_2(module, artistFlagFactory)

    val setChannelFlagLambda: (b6.a_2, Y5.a_2) -> SetChannelFlagUseCase = { scope, params ->
        provideSetChannelFlagUseCase(scope, params)
    }
    val setChannelFlagDef: S5.a_2<SetChannelFlagUseCase> = S5.a_2(
        scopeRegistry.a(),
        SetChannelFlagUseCase::class,
        null,
        setChannelFlagLambda,
        singletonKind,
        emptyList()
    )
    val setChannelFlagFactory = V5.e_2(setChannelFlagDef)
    module.f(setChannelFlagFactory)
    if (module.e()) {
        module.g(setChannelFlagFactory)
    }
    S5.e_2(module, setChannelFlagFactory)

    val updateViewTimeLambda: (b6.a_2, Y5.a_2) -> UpdateViewTime = { scope, params ->
        provideUpdateViewTime(scope, params)
    }
    val updateViewTimeDef: S5.a_2<UpdateViewTime> = S5.a_2(
        scopeRegistry.a(),
        UpdateViewTime::class,
        null,
        updateViewTimeLambda,
        singletonKind,
        emptyList()
    )
    val updateViewTimeFactory = V5.e_2(updateViewTimeDef)
    module.f(updateViewTimeFactory)
    if (module.e()) {
        module.g(updateViewTimeFactory)
    }
    S5.e_2(module, updateViewTimeFactory)

    val updateProfileDetailsLambda: (b6.a_2, Y5.a_2) -> UpdateProfileDetails = { scope, params ->
        provideUpdateProfileDetails(scope, params)
    }
    val updateProfileDetailsDef: S5.a_2<UpdateProfileDetails> = S5.a_2(
        scopeRegistry.a(),
        UpdateProfileDetails::class,
        null,
        updateProfileDetailsLambda,
        singletonKind,
        emptyList()
    )
    val updateProfileDetailsFactory = V5.e_2(updateProfileDetailsDef)
    module.f(updateProfileDetailsFactory)
    if (module.e()) {
        module.g(updateProfileDetailsFactory)
    }
    S5.e_2(module, updateProfileDetailsFactory)

    val createOrderLambda: (b6.a_2, Y5.a_2) -> CreateOrderUseCase = { scope, params ->
        provideCreateOrderUseCase(scope, params)
    }
    val createOrderDef: S5.a_2<CreateOrderUseCase> = S5.a_2(
        scopeRegistry.a(),
        CreateOrderUseCase::class,
        null,
        createOrderLambda,
        singletonKind,
        emptyList()
    )
    val createOrderFactory = V5.e_2(createOrderDef)
    module.f(createOrderFactory)
    if (module.e()) {
        module.g(createOrderFactory)
    }
    S5.e_2(module, createOrderFactory)

    val getPagedListLambda: (b6.a_2, Y5.a_2) -> GetPagedListUseCase = { scope, params ->
        provideGetPagedListUseCase(scope, params)
    }
    val getPagedListDef: S5.a_2<GetPagedListUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetPagedListUseCase::class,
        null,
        getPagedListLambda,
        singletonKind,
        emptyList()
    )
    val getPagedListFactory = V5.e_2(getPagedListDef)
    module.f(getPagedListFactory)
    if (module.e()) {
        module.g(getPagedListFactory)
    }
    S5.e_2(module, getPagedListFactory)

    val manageMembersLambda: (b6.a_2, Y5.a_2) -> ManageMembersUseCase = { scope, params ->
        provideManageMembersUseCase(scope, params)
    }
    val manageMembersDef: S5.a_2<ManageMembersUseCase> = S5.a_2(
        scopeRegistry.a(),
        ManageMembersUseCase::class,
        null,
        manageMembersLambda,
        singletonKind,
        emptyList()
    )
    val manageMembersFactory = V5.e_2(manageMembersDef)
    module.f(manageMembersFactory)
    if (module.e()) {
        module.g(manageMembersFactory)
    }
    S5.e_2(module, manageMembersFactory)

    val getPagedItemsLambda: (b6.a_2, Y5.a_2) -> GetPagedItems = { scope, params ->
        provideGetPagedItems(scope, params)
    }
    val getPagedItemsDef: S5.a_2<GetPagedItems> = S5.a_2(
        scopeRegistry.a(),
        GetPagedItems::class,
        null,
        getPagedItemsLambda,
        singletonKind,
        emptyList()
    )
    val getPagedItemsFactory = V5.e_2(getPagedItemsDef)
    module.f(getPagedItemsFactory)
    if (module.e()) {
        module.g(getPagedItemsFactory)
    }
    S5.e_2(module, getPagedItemsFactory)

    val deleteItemsLambda: (b6.a_2, Y5.a_2) -> DeleteItems = { scope, params ->
        provideDeleteItems(scope, params)
    }
    val deleteItemsDef: S5.a_2<DeleteItems> = S5.a_2(
        scopeRegistry.a(),
        DeleteItems::class,
        null,
        deleteItemsLambda,
        singletonKind,
        emptyList()
    )
    val deleteItemsFactory = V5.e_2(deleteItemsDef)
    module.f(deleteItemsFactory)
    if (module.e()) {
        module.g(deleteItemsFactory)
    }
    S5.e_2(module, deleteItemsFactory)

    // UserProfileFetcher comes from the profile2 package, not the domain use case package. It is
    // registered in the same shape and with the same kind as the use cases around it.
    val userProfileFetcherLambda: (b6.a_2, Y5.a_2) -> UserProfileFetcher = { scope, params ->
        provideUserProfileFetcher(scope, params)
    }
    val userProfileFetcherDef: S5.a_2<UserProfileFetcher> = S5.a_2(
        scopeRegistry.a(),
        UserProfileFetcher::class,
        null,
        userProfileFetcherLambda,
        singletonKind,
        emptyList()
    )
    val userProfileFetcherFactory = V5.e_2(userProfileFetcherDef)
    module.f(userProfileFetcherFactory)
    if (module.e()) {
        module.g(userProfileFetcherFactory)
    }
    S5.e_2(module, userProfileFetcherFactory)

    val updateChannelLambda: (b6.a_2, Y5.a_2) -> UpdateChannelUseCase = { scope, params ->
        provideUpdateChannelUseCase(scope, params)
    }
    val updateChannelDef: S5.a_2<UpdateChannelUseCase> = S5.a_2(
        scopeRegistry.a(),
        UpdateChannelUseCase::class,
        null,
        updateChannelLambda,
        singletonKind,
        emptyList()
    )
    val updateChannelFactory = V5.e_2(updateChannelDef)
    module.f(updateChannelFactory)
    if (module.e()) {
        module.g(updateChannelFactory)
    }
    S5.e_2(module, updateChannelFactory)

    val deleteEmojiLambda: (b6.a_2, Y5.a_2) -> DeleteEmojiUseCase = { scope, params ->
        provideDeleteEmojiUseCase(scope, params)
    }
    val deleteEmojiDef: S5.a_2<DeleteEmojiUseCase> = S5.a_2(
        scopeRegistry.a(),
        DeleteEmojiUseCase::class,
        null,
        deleteEmojiLambda,
        singletonKind,
        emptyList()
    )
    val deleteEmojiFactory = V5.e_2(deleteEmojiDef)
    module.f(deleteEmojiFactory)
    if (module.e()) {
        module.g(deleteEmojiFactory)
    }
    S5.e_2(module, deleteEmojiFactory)

    val sessionStubLambda: (b6.a_2, Y5.a_2) -> SessionStubUseCase = { scope, params ->
        provideSessionStubUseCase(scope, params)
    }
    val sessionStubDef: S5.a_2<SessionStubUseCase> = S5.a_2(
        scopeRegistry.a(),
        SessionStubUseCase::class,
        null,
        sessionStubLambda,
        singletonKind,
        emptyList()
    )
    val sessionStubFactory = V5.e_2(sessionStubDef)
    module.f(sessionStubFactory)
    if (module.e()) {
        module.g(sessionStubFactory)
    }
    S5.e_2(module, sessionStubFactory)

    val deleteChatLambda: (b6.a_2, Y5.a_2) -> DeleteChat = { scope, params ->
        provideDeleteChat(scope, params)
    }
    val deleteChatDef: S5.a_2<DeleteChat> = S5.a_2(
        scopeRegistry.a(),
        DeleteChat::class,
        null,
        deleteChatLambda,
        singletonKind,
        emptyList()
    )
    val deleteChatFactory = V5.e_2(deleteChatDef)
    module.f(deleteChatFactory)
    if (module.e()) {
        module.g(deleteChatFactory)
    }
    S5.e_2(module, deleteChatFactory)

    val sendReminderGreetingLambda: (b6.a_2, Y5.a_2) -> SendReminderGreetingUseCase = { scope, params ->
        provideSendReminderGreetingUseCase(scope, params)
    }
    val sendReminderGreetingDef: S5.a_2<SendReminderGreetingUseCase> = S5.a_2(
        scopeRegistry.a(),
        SendReminderGreetingUseCase::class,
        null,
        sendReminderGreetingLambda,
        singletonKind,
        emptyList()
    )
    val sendReminderGreetingFactory = V5.e_2(sendReminderGreetingDef)
    module.f(sendReminderGreetingFactory)
    if (module.e()) {
        module.g(sendReminderGreetingFactory)
    }
    S5.e_2(module, sendReminderGreetingFactory)

    // DeleteMemoryUseCase is imported from the memory package, while the other memory use cases in
    // this function come from the usecase package. The import line decides which class gets
    // registered here, so moving that class means updating the import and not just this block.
    val deleteMemoryLambda: (b6.a_2, Y5.a_2) -> DeleteMemoryUseCase = { scope, params ->
        provideDeleteMemoryUseCase(scope, params)
    }
    val deleteMemoryDef: S5.a_2<DeleteMemoryUseCase> = S5.a_2(
        scopeRegistry.a(),
        DeleteMemoryUseCase::class,
        null,
        deleteMemoryLambda,
        singletonKind,
        emptyList()
    )
    val deleteMemoryFactory = V5.e_2(deleteMemoryDef)
    module.f(deleteMemoryFactory)
    if (module.e()) {
        module.g(deleteMemoryFactory)
    }
    S5.e_2(module, deleteMemoryFactory)

    val editMemoryLambda: (b6.a_2, Y5.a_2) -> EditMemoryUseCase = { scope, params ->
        provideEditMemoryUseCase(scope, params)
    }
    val editMemoryDef: S5.a_2<EditMemoryUseCase> = S5.a_2(
        scopeRegistry.a(),
        EditMemoryUseCase::class,
        null,
        editMemoryLambda,
        singletonKind,
        emptyList()
    )
    val editMemoryFactory = V5.e_2(editMemoryDef)
    module.f(editMemoryFactory)
    if (module.e()) {
        module.g(editMemoryFactory)
    }
    S5.e_2(module, editMemoryFactory)

    val searchMemoriesLambda: (b6.a_2, Y5.a_2) -> SearchMemoriesUseCase = { scope, params ->
        provideSearchMemoriesUseCase(scope, params)
    }
    val searchMemoriesDef: S5.a_2<SearchMemoriesUseCase> = S5.a_2(
        scopeRegistry.a(),
        SearchMemoriesUseCase::class,
        null,
        searchMemoriesLambda,
        singletonKind,
        emptyList()
    )
    val searchMemoriesFactory = V5.e_2(searchMemoriesDef)
    module.f(searchMemoriesFactory)
    if (module.e()) {
        module.g(searchMemoriesFactory)
    }
    S5.e_2(module, searchMemoriesFactory)

    val updateMemoryMetaLambda: (b6.a_2, Y5.a_2) -> UpdateMemoryMetaUseCase = { scope, params ->
        provideUpdateMemoryMetaUseCase(scope, params)
    }
    val updateMemoryMetaDef: S5.a_2<UpdateMemoryMetaUseCase> = S5.a_2(
        scopeRegistry.a(),
        UpdateMemoryMetaUseCase::class,
        null,
        updateMemoryMetaLambda,
        singletonKind,
        emptyList()
    )
    val updateMemoryMetaFactory = V5.e_2(updateMemoryMetaDef)
    module.f(updateMemoryMetaFactory)
    if (module.e()) {
        module.g(updateMemoryMetaFactory)
    }
    S5.e_2(module, updateMemoryMetaFactory)

    val setChatRateLambda: (b6.a_2, Y5.a_2) -> SetChatRateUseCase = { scope, params ->
        provideSetChatRateUseCase(scope, params)
    }
    val setChatRateDef: S5.a_2<SetChatRateUseCase> = S5.a_2(
        scopeRegistry.a(),
        SetChatRateUseCase::class,
        null,
        setChatRateLambda,
        singletonKind,
        emptyList()
    )
    val setChatRateFactory = V5.e_2(setChatRateDef)
    module.f(setChatRateFactory)
    if (module.e()) {
        module.g(setChatRateFactory)
    }
    S5.e_2(module, setChatRateFactory)

    // RepositoryHolder is registered separately from RepositoryHolderUseCase, with its own
    // provider.
    val repositoryHolderLambda: (b6.a_2, Y5.a_2) -> RepositoryHolder = { scope, params ->
        provideRepositoryHolder(scope, params)
    }
    val repositoryHolderDef: S5.a_2<RepositoryHolder> = S5.a_2(
        scopeRegistry.a(),
        RepositoryHolder::class,
        null,
        repositoryHolderLambda,
        singletonKind,
        emptyList()
    )
    val repositoryHolderFactory = V5.e_2(repositoryHolderDef)
    module.f(repositoryHolderFactory)
    if (module.e()) {
        module.g(repositoryHolderFactory)
    }
    S5.e_2(module, repositoryHolderFactory)

    val getMessageQueueLambda: (b6.a_2, Y5.a_2) -> GetMessageQueueUseCase = { scope, params ->
        provideGetMessageQueueUseCase(scope, params)
    }
    val getMessageQueueDef: S5.a_2<GetMessageQueueUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetMessageQueueUseCase::class,
        null,
        getMessageQueueLambda,
        singletonKind,
        emptyList()
    )
    val getMessageQueueFactory = V5.e_2(getMessageQueueDef)
    module.f(getMessageQueueFactory)
    if (module.e()) {
        module.g(getMessageQueueFactory)
    }
    S5.e_2(module, getMessageQueueFactory)

    val deleteMessageQueueLambda: (b6.a_2, Y5.a_2) -> DeleteMessageQueueUseCase = { scope, params ->
        provideDeleteMessageQueueUseCase(scope, params)
    }
    val deleteMessageQueueDef: S5.a_2<DeleteMessageQueueUseCase> = S5.a_2(
        scopeRegistry.a(),
        DeleteMessageQueueUseCase::class,
        null,
        deleteMessageQueueLambda,
        singletonKind,
        emptyList()
    )
    val deleteMessageQueueFactory = V5.e_2(deleteMessageQueueDef)
    module.f(deleteMessageQueueFactory)
    if (module.e()) {
        module.g(deleteMessageQueueFactory)
    }
    S5.e_2(module, deleteMessageQueueFactory)

    val chatRoomLambda: (b6.a_2, Y5.a_2) -> ChatRoomUseCase = { scope, params ->
        provideChatRoomUseCase(scope, params)
    }
    val chatRoomDef: S5.a_2<ChatRoomUseCase> = S5.a_2(
        scopeRegistry.a(),
        ChatRoomUseCase::class,
        null,
        chatRoomLambda,
        singletonKind,
        emptyList()
    )
    val chatRoomFactory = V5.e_2(chatRoomDef)
    module.f(chatRoomFactory)
    if (module.e()) {
        module.g(chatRoomFactory)
    }
    S5.e_2(module, chatRoomFactory)

    val getAppleMusicTokenLambda: (b6.a_2, Y5.a_2) -> GetAppleMusicTokenUseCase = { scope, params ->
        provideGetAppleMusicTokenUseCase(scope, params)
    }
    val getAppleMusicTokenDef: S5.a_2<GetAppleMusicTokenUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetAppleMusicTokenUseCase::class,
        null,
        getAppleMusicTokenLambda,
        singletonKind,
        emptyList()
    )
    val getAppleMusicTokenFactory = V5.e_2(getAppleMusicTokenDef)
    module.f(getAppleMusicTokenFactory)
    if (module.e()) {
        module.g(getAppleMusicTokenFactory)
    }
    S5.e_2(module, getAppleMusicTokenFactory)

    val channelStatusLambda: (b6.a_2, Y5.a_2) -> ChannelStatusUseCase = { scope, params ->
        provideChannelStatusUseCase(scope, params)
    }
    val channelStatusDef: S5.a_2<ChannelStatusUseCase> = S5.a_2(
        scopeRegistry.a(),
        ChannelStatusUseCase::class,
        null,
        channelStatusLambda,
        singletonKind,
        emptyList()
    )
    val channelStatusFactory = V5.e_2(channelStatusDef)
    module.f(channelStatusFactory)
    if (module.e()) {
        module.g(channelStatusFactory)
    }
    S5.e_2(module, channelStatusFactory)

    val deleteFanCareLambda: (b6.a_2, Y5.a_2) -> DeleteFanCareUseCase = { scope, params ->
        provideDeleteFanCareUseCase(scope, params)
    }
    val deleteFanCareDef: S5.a_2<DeleteFanCareUseCase> = S5.a_2(
        scopeRegistry.a(),
        DeleteFanCareUseCase::class,
        null,
        deleteFanCareLambda,
        singletonKind,
        emptyList()
    )
    val deleteFanCareFactory = V5.e_2(deleteFanCareDef)
    module.f(deleteFanCareFactory)
    if (module.e()) {
        module.g(deleteFanCareFactory)
    }
    S5.e_2(module, deleteFanCareFactory)

    val sendNotificationLambda: (b6.a_2, Y5.a_2) -> SendNotificationUseCase = { scope, params ->
        provideSendNotificationUseCase(scope, params)
    }
    val sendNotificationDef: S5.a_2<SendNotificationUseCase> = S5.a_2(
        scopeRegistry.a(),
        SendNotificationUseCase::class,
        null,
        sendNotificationLambda,
        singletonKind,
        emptyList()
    )
    val sendNotificationFactory = V5.e_2(sendNotificationDef)
    module.f(sendNotificationFactory)
    if (module.e()) {
        module.g(sendNotificationFactory)
    }
    S5.e_2(module, sendNotificationFactory)

    val clearLambda: (b6.a_2, Y5.a_2) -> ClearUseCase = { scope, params ->
        provideClearUseCase(scope, params)
    }
    val clearDef: S5.a_2<ClearUseCase> = S5.a_2(
        scopeRegistry.a(),
        ClearUseCase::class,
        null,
        clearLambda,
        singletonKind,
        emptyList()
    )
    val clearFactory = V5.e_2(clearDef)
    module.f(clearFactory)
    if (module.e()) {
        module.g(clearFactory)
    }
    S5.e_2(module, clearFactory)

    val checkItemPairLambda: (b6.a_2, Y5.a_2) -> CheckItemPair = { scope, params ->
        provideCheckItemPair(scope, params)
    }
    val checkItemPairDef: S5.a_2<CheckItemPair> = S5.a_2(
        scopeRegistry.a(),
        CheckItemPair::class,
        null,
        checkItemPairLambda,
        singletonKind,
        emptyList()
    )
    val checkItemPairFactory = V5.e_2(checkItemPairDef)
    module.f(checkItemPairFactory)
    if (module.e()) {
        module.g(checkItemPairFactory)
    }
    S5.e_2(module, checkItemPairFactory)

    val setItemFlagLambda: (b6.a_2, Y5.a_2) -> SetItemFlag = { scope, params ->
        provideSetItemFlag(scope, params)
    }
    val setItemFlagDef: S5.a_2<SetItemFlag> = S5.a_2(
        scopeRegistry.a(),
        SetItemFlag::class,
        null,
        setItemFlagLambda,
        singletonKind,
        emptyList()
    )
    val setItemFlagFactory = V5.e_2(setItemFlagDef)
    module.f(setItemFlagFactory)
    if (module.e()) {
        module.g(setItemFlagFactory)
    }
    S5.e_2(module, setItemFlagFactory)

    val getPoliciesLambda: (b6.a_2, Y5.a_2) -> GetPoliciesUseCase = { scope, params ->
        provideGetPoliciesUseCase(scope, params)
    }
    val getPoliciesDef: S5.a_2<GetPoliciesUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetPoliciesUseCase::class,
        null,
        getPoliciesLambda,
        singletonKind,
        emptyList()
    )
    val getPoliciesFactory = V5.e_2(getPoliciesDef)
    module.f(getPoliciesFactory)
    if (module.e()) {
        module.g(getPoliciesFactory)
    }
    S5.e_2(module, getPoliciesFactory)

    val getRawStringLambda: (b6.a_2, Y5.a_2) -> GetRawString = { scope, params ->
        provideGetRawString(scope, params)
    }
    val getRawStringDef: S5.a_2<GetRawString> = S5.a_2(
        scopeRegistry.a(),
        GetRawString::class,
        null,
        getRawStringLambda,
        singletonKind,
        emptyList()
    )
    val getRawStringFactory = V5.e_2(getRawStringDef)
    module.f(getRawStringFactory)
    if (module.e()) {
        module.g(getRawStringFactory)
    }
    S5.e_2(module, getRawStringFactory)

    val getUserSigLambda: (b6.a_2, Y5.a_2) -> GetUserSigUseCase = { scope, params ->
        provideGetUserSigUseCase(scope, params)
    }
    val getUserSigDef: S5.a_2<GetUserSigUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetUserSigUseCase::class,
        null,
        getUserSigLambda,
        singletonKind,
        emptyList()
    )
    val getUserSigFactory = V5.e_2(getUserSigDef)
    module.f(getUserSigFactory)
    if (module.e()) {
        module.g(getUserSigFactory)
    }
    S5.e_2(module, getUserSigFactory)

    val getPairLambda: (b6.a_2, Y5.a_2) -> GetPairUseCase = { scope, params ->
        provideGetPairUseCase(scope, params)
    }
    val getPairDef: S5.a_2<GetPairUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetPairUseCase::class,
        null,
        getPairLambda,
        singletonKind,
        emptyList()
    )
    val getPairFactory = V5.e_2(getPairDef)
    module.f(getPairFactory)
    if (module.e()) {
        module.g(getPairFactory)
    }
    S5.e_2(module, getPairFactory)

    val translateLambda: (b6.a_2, Y5.a_2) -> TranslateUseCase = { scope, params ->
        provideTranslateUseCase(scope, params)
    }
    val translateDef: S5.a_2<TranslateUseCase> = S5.a_2(
        scopeRegistry.a(),
        TranslateUseCase::class,
        null,
        translateLambda,
        singletonKind,
        emptyList()
    )
    val translateFactory = V5.e_2(translateDef)
    module.f(translateFactory)
    if (module.e()) {
        module.g(translateFactory)
    }
    S5.e_2(module, translateFactory)

    val saveMemoriesLambda: (b6.a_2, Y5.a_2) -> SaveMemoriesUseCase = { scope, params ->
        provideSaveMemoriesUseCase(scope, params)
    }
    val saveMemoriesDef: S5.a_2<SaveMemoriesUseCase> = S5.a_2(
        scopeRegistry.a(),
        SaveMemoriesUseCase::class,
        null,
        saveMemoriesLambda,
        singletonKind,
        emptyList()
    )
    val saveMemoriesFactory = V5.e_2(saveMemoriesDef)
    module.f(saveMemoriesFactory)
    if (module.e()) {
        module.g(saveMemoriesFactory)
    }
    S5.e_2(module, saveMemoriesFactory)

    // The local is named groupedMemories, and the class registered is GetGroupedMemoriesUseCase.
    // It is separate from GetMemoriesUseCase further down.
    val groupedMemoriesLambda: (b6.a_2, Y5.a_2) -> GetGroupedMemoriesUseCase = { scope, params ->
        provideGetGroupedMemoriesUseCase(scope, params)
    }
    val groupedMemoriesDef: S5.a_2<GetGroupedMemoriesUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetGroupedMemoriesUseCase::class,
        null,
        groupedMemoriesLambda,
        singletonKind,
        emptyList()
    )
    val groupedMemoriesFactory = V5.e_2(groupedMemoriesDef)
    module.f(groupedMemoriesFactory)
    if (module.e()) {
        module.g(groupedMemoriesFactory)
    }
    S5.e_2(module, groupedMemoriesFactory)

    val deleteAllMemoriesLambda: (b6.a_2, Y5.a_2) -> DeleteAllMemoriesUseCase = { scope, params ->
        provideDeleteAllMemoriesUseCase(scope, params)
    }
    val deleteAllMemoriesDef: S5.a_2<DeleteAllMemoriesUseCase> = S5.a_2(
        scopeRegistry.a(),
        DeleteAllMemoriesUseCase::class,
        null,
        deleteAllMemoriesLambda,
        singletonKind,
        emptyList()
    )
    val deleteAllMemoriesFactory = V5.e_2(deleteAllMemoriesDef)
    module.f(deleteAllMemoriesFactory)
    if (module.e()) {
        module.g(deleteAllMemoriesFactory)
    }
    S5.e_2(module, deleteAllMemoriesFactory)

    val updateItemsLambda: (b6.a_2, Y5.a_2) -> UpdateItemsUseCase = { scope, params ->
        provideUpdateItemsUseCase(scope, params)
    }
    val updateItemsDef: S5.a_2<UpdateItemsUseCase> = S5.a_2(
        scopeRegistry.a(),
        UpdateItemsUseCase::class,
        null,
        updateItemsLambda,
        singletonKind,
        emptyList()
    )
    val updateItemsFactory = V5.e_2(updateItemsDef)
    module.f(updateItemsFactory)
    if (module.e()) {
        module.g(updateItemsFactory)
    }
    S5.e_2(module, updateItemsFactory)

    // The local is named companionChatRoom, and the class registered is
    // GetCompanionChatRoomUseCase. It is separate from ChatRoomUseCase.
    val companionChatRoomLambda: (b6.a_2, Y5.a_2) -> GetCompanionChatRoomUseCase = { scope, params ->
        provideGetCompanionChatRoomUseCase(scope, params)
    }
    val companionChatRoomDef: S5.a_2<GetCompanionChatRoomUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetCompanionChatRoomUseCase::class,
        null,
        companionChatRoomLambda,
        singletonKind,
        emptyList()
    )
    val companionChatRoomFactory = V5.e_2(companionChatRoomDef)
    module.f(companionChatRoomFactory)
    if (module.e()) {
        module.g(companionChatRoomFactory)
    }
    S5.e_2(module, companionChatRoomFactory)

    val getItemsByIdLambda: (b6.a_2, Y5.a_2) -> GetItemsById = { scope, params ->
        provideGetItemsById(scope, params)
    }
    val getItemsByIdDef: S5.a_2<GetItemsById> = S5.a_2(
        scopeRegistry.a(),
        GetItemsById::class,
        null,
        getItemsByIdLambda,
        singletonKind,
        emptyList()
    )
    val getItemsByIdFactory = V5.e_2(getItemsByIdDef)
    module.f(getItemsByIdFactory)
    if (module.e()) {
        module.g(getItemsByIdFactory)
    }
    S5.e_2(module, getItemsByIdFactory)

    // The local is named alipayOrder, and the class registered is GetAlipayOrderStringUseCase.
    val alipayOrderLambda: (b6.a_2, Y5.a_2) -> GetAlipayOrderStringUseCase = { scope, params ->
        provideGetAlipayOrderStringUseCase(scope, params)
    }
    val alipayOrderDef: S5.a_2<GetAlipayOrderStringUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetAlipayOrderStringUseCase::class,
        null,
        alipayOrderLambda,
        singletonKind,
        emptyList()
    )
    val alipayOrderFactory = V5.e_2(alipayOrderDef)
    module.f(alipayOrderFactory)
    if (module.e()) {
        module.g(alipayOrderFactory)
    }
    S5.e_2(module, alipayOrderFactory)

    val getStringByIdsLambda: (b6.a_2, Y5.a_2) -> GetStringByIds = { scope, params ->
        provideGetStringByIds(scope, params)
    }
    val getStringByIdsDef: S5.a_2<GetStringByIds> = S5.a_2(
        scopeRegistry.a(),
        GetStringByIds::class,
        null,
        getStringByIdsLambda,
        singletonKind,
        emptyList()
    )
    val getStringByIdsFactory = V5.e_2(getStringByIdsDef)
    module.f(getStringByIdsFactory)
    if (module.e()) {
        module.g(getStringByIdsFactory)
    }
    S5.e_2(module, getStringByIdsFactory)

    // GetStringById (single) and GetStringByIds (plural, just above) differ by one letter. Keep
    // each class literal matched to its own provider when copying a block.
    val getStringByIdLambda: (b6.a_2, Y5.a_2) -> GetStringById = { scope, params ->
        provideGetStringById(scope, params)
    }
    val getStringByIdDef: S5.a_2<GetStringById> = S5.a_2(
        scopeRegistry.a(),
        GetStringById::class,
        null,
        getStringByIdLambda,
        singletonKind,
        emptyList()
    )
    val getStringByIdFactory = V5.e_2(getStringByIdDef)
    module.f(getStringByIdFactory)
    if (module.e()) {
        module.g(getStringByIdFactory)
    }
    S5.e_2(module, getStringByIdFactory)

    val confirmItemLambda: (b6.a_2, Y5.a_2) -> ConfirmItem = { scope, params ->
        provideConfirmItem(scope, params)
    }
    val confirmItemDef: S5.a_2<ConfirmItem> = S5.a_2(
        scopeRegistry.a(),
        ConfirmItem::class,
        null,
        confirmItemLambda,
        singletonKind,
        emptyList()
    )
    val confirmItemFactory = V5.e_2(confirmItemDef)
    module.f(confirmItemFactory)
    if (module.e()) {
        module.g(confirmItemFactory)
    }
    S5.e_2(module, confirmItemFactory)

    val uploadFileLambda: (b6.a_2, Y5.a_2) -> UploadFile = { scope, params ->
        provideUploadFile(scope, params)
    }
    val uploadFileDef: S5.a_2<UploadFile> = S5.a_2(
        scopeRegistry.a(),
        UploadFile::class,
        null,
        uploadFileLambda,
        singletonKind,
        emptyList()
    )
    val uploadFileFactory = V5.e_2(uploadFileDef)
    module.f(uploadFileFactory)
    if (module.e()) {
        module.g(uploadFileFactory)
    }
    S5.e_2(module, uploadFileFactory)

    val computeStringsLambda: (b6.a_2, Y5.a_2) -> ComputeStringsUseCase = { scope, params ->
        provideComputeStringsUseCase(scope, params)
    }
    val computeStringsDef: S5.a_2<ComputeStringsUseCase> = S5.a_2(
        scopeRegistry.a(),
        ComputeStringsUseCase::class,
        null,
        computeStringsLambda,
        singletonKind,
        emptyList()
    )
    val computeStringsFactory = V5.e_2(computeStringsDef)
    module.f(computeStringsFactory)
    if (module.e()) {
        module.g(computeStringsFactory)
    }
    S5.e_2(module, computeStringsFactory)

    // The local names in this block are shortened, and the same holds for several blocks below.
    // What is handed to S5.a_2 is the class literal and the provider, so renaming a local changes
    // nothing outside this function.
    val paymentHelperLambda: (b6.a_2, Y5.a_2) -> MembershipPaymentHelper = { scope, params ->
        provideMembershipPaymentHelper(scope, params)
    }
    val paymentHelperDef: S5.a_2<MembershipPaymentHelper> = S5.a_2(
        scopeRegistry.a(),
        MembershipPaymentHelper::class,
        null,
        paymentHelperLambda,
        singletonKind,
        emptyList()
    )
    val paymentHelperFactory = V5.e_2(paymentHelperDef)
    module.f(paymentHelperFactory)
    if (module.e()) {
        module.g(paymentHelperFactory)
    }
    S5.e_2(module, paymentHelperFactory)

    val setEnabledLambda: (b6.a_2, Y5.a_2) -> SetEnabledUseCase = { scope, params ->
        provideSetEnabledUseCase(scope, params)
    }
    val setEnabledDef: S5.a_2<SetEnabledUseCase> = S5.a_2(
        scopeRegistry.a(),
        SetEnabledUseCase::class,
        null,
        setEnabledLambda,
        singletonKind,
        emptyList()
    )
    val setEnabledFactory = V5.e_2(setEnabledDef)
    module.f(setEnabledFactory)
    if (module.e()) {
        module.g(setEnabledFactory)
    }
    S5.e_2(module, setEnabledFactory)

    val getMutedChannelsLambda: (b6.a_2, Y5.a_2) -> GetMutedChannelsUseCase = { scope, params ->
        provideGetMutedChannelsUseCase(scope, params)
    }
    val getMutedChannelsDef: S5.a_2<GetMutedChannelsUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetMutedChannelsUseCase::class,
        null,
        getMutedChannelsLambda,
        singletonKind,
        emptyList()
    )
    val getMutedChannelsFactory = V5.e_2(getMutedChannelsDef)
    module.f(getMutedChannelsFactory)
    if (module.e()) {
        module.g(getMutedChannelsFactory)
    }
    S5.e_2(module, getMutedChannelsFactory)

    // MuteChannel and MuteChannelByFan are registered in consecutive blocks, each bound to its own
    // provider.
    val muteChannelLambda: (b6.a_2, Y5.a_2) -> MuteChannel = { scope, params ->
        provideMuteChannel(scope, params)
    }
    val muteChannelDef: S5.a_2<MuteChannel> = S5.a_2(
        scopeRegistry.a(),
        MuteChannel::class,
        null,
        muteChannelLambda,
        singletonKind,
        emptyList()
    )
    val muteChannelFactory = V5.e_2(muteChannelDef)
    module.f(muteChannelFactory)
    if (module.e()) {
        module.g(muteChannelFactory)
    }
    S5.e_2(module, muteChannelFactory)

    val muteChannelByFanLambda: (b6.a_2, Y5.a_2) -> MuteChannelByFan = { scope, params ->
        provideMuteChannelByFan(scope, params)
    }
    val muteChannelByFanDef: S5.a_2<MuteChannelByFan> = S5.a_2(
        scopeRegistry.a(),
        MuteChannelByFan::class,
        null,
        muteChannelByFanLambda,
        singletonKind,
        emptyList()
    )
    val muteChannelByFanFactory = V5.e_2(muteChannelByFanDef)
    module.f(muteChannelByFanFactory)
    if (module.e()) {
        module.g(muteChannelByFanFactory)
    }
    S5.e_2(module, muteChannelByFanFactory)

    val approveItemLambda: (b6.a_2, Y5.a_2) -> ApproveItem = { scope, params ->
        provideApproveItem(scope, params)
    }
    val approveItemDef: S5.a_2<ApproveItem> = S5.a_2(
        scopeRegistry.a(),
        ApproveItem::class,
        null,
        approveItemLambda,
        singletonKind,
        emptyList()
    )
    val approveItemFactory = V5.e_2(approveItemDef)
    module.f(approveItemFactory)
    if (module.e()) {
        module.g(approveItemFactory)
    }
    S5.e_2(module, approveItemFactory)

    val unmuteChannelByFanLambda: (b6.a_2, Y5.a_2) -> UnmuteChannelByFanUseCase = { scope, params ->
        provideUnmuteChannelByFanUseCase(scope, params)
    }
    val unmuteChannelByFanDef: S5.a_2<UnmuteChannelByFanUseCase> = S5.a_2(
        scopeRegistry.a(),
        UnmuteChannelByFanUseCase::class,
        null,
        unmuteChannelByFanLambda,
        singletonKind,
        emptyList()
    )
    val unmuteChannelByFanFactory = V5.e_2(unmuteChannelByFanDef)
    module.f(unmuteChannelByFanFactory)
    if (module.e()) {
        module.g(unmuteChannelByFanFactory)
    }
    S5.e_2(module, unmuteChannelByFanFactory)

    val deleteMuteChannelLambda: (b6.a_2, Y5.a_2) -> DeleteMuteChannelUseCase = { scope, params ->
        provideDeleteMuteChannelUseCase(scope, params)
    }
    val deleteMuteChannelDef: S5.a_2<DeleteMuteChannelUseCase> = S5.a_2(
        scopeRegistry.a(),
        DeleteMuteChannelUseCase::class,
        null,
        deleteMuteChannelLambda,
        singletonKind,
        emptyList()
    )
    val deleteMuteChannelFactory = V5.e_2(deleteMuteChannelDef)
    module.f(deleteMuteChannelFactory)
    if (module.e()) {
        module.g(deleteMuteChannelFactory)
    }
    S5.e_2(module, deleteMuteChannelFactory)

    // GetChannelStatusUseCase and ChannelStatusUseCase are two separate definitions, each with its
    // own provider.
    val getChannelStatusLambda: (b6.a_2, Y5.a_2) -> GetChannelStatusUseCase = { scope, params ->
        provideGetChannelStatusUseCase(scope, params)
    }
    val getChannelStatusDef: S5.a_2<GetChannelStatusUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetChannelStatusUseCase::class,
        null,
        getChannelStatusLambda,
        singletonKind,
        emptyList()
    )
    val getChannelStatusFactory = V5.e_2(getChannelStatusDef)
    module.f(getChannelStatusFactory)
    if (module.e()) {
        module.g(getChannelStatusFactory)
    }
    S5.e_2(module, getChannelStatusFactory)

    val freeTrialInfoLambda: (b6.a_2, Y5.a_2) -> GetFreeTrialInfo = { scope, params ->
        provideGetFreeTrialInfo(scope, params)
    }
    val freeTrialInfoDef: S5.a_2<GetFreeTrialInfo> = S5.a_2(
        scopeRegistry.a(),
        GetFreeTrialInfo::class,
        null,
        freeTrialInfoLambda,
        singletonKind,
        emptyList()
    )
    val freeTrialInfoFactory = V5.e_2(freeTrialInfoDef)
    module.f(freeTrialInfoFactory)
    if (module.e()) {
        module.g(freeTrialInfoFactory)
    }
    S5.e_2(module, freeTrialInfoFactory)

    val getItemByKeyLambda: (b6.a_2, Y5.a_2) -> GetItemByKey = { scope, params ->
        provideGetItemByKey(scope, params)
    }
    val getItemByKeyDef: S5.a_2<GetItemByKey> = S5.a_2(
        scopeRegistry.a(),
        GetItemByKey::class,
        null,
        getItemByKeyLambda,
        singletonKind,
        emptyList()
    )
    val getItemByKeyFactory = V5.e_2(getItemByKeyDef)
    module.f(getItemByKeyFactory)
    if (module.e()) {
        module.g(getItemByKeyFactory)
    }
    S5.e_2(module, getItemByKeyFactory)

    val updateItemStatusLambda: (b6.a_2, Y5.a_2) -> UpdateItemStatus = { scope, params ->
        provideUpdateItemStatus(scope, params)
    }
    val updateItemStatusDef: S5.a_2<UpdateItemStatus> = S5.a_2(
        scopeRegistry.a(),
        UpdateItemStatus::class,
        null,
        updateItemStatusLambda,
        singletonKind,
        emptyList()
    )
    val updateItemStatusFactory = V5.e_2(updateItemStatusDef)
    module.f(updateItemStatusFactory)
    if (module.e()) {
        module.g(updateItemStatusFactory)
    }
    S5.e_2(module, updateItemStatusFactory)

    val artistContentByIdLambda: (b6.a_2, Y5.a_2) -> GetArtistContentByIdUseCase = { scope, params ->
        provideGetArtistContentByIdUseCase(scope, params)
    }
    val artistContentByIdDef: S5.a_2<GetArtistContentByIdUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetArtistContentByIdUseCase::class,
        null,
        artistContentByIdLambda,
        singletonKind,
        emptyList()
    )
    val artistContentByIdFactory = V5.e_2(artistContentByIdDef)
    module.f(artistContentByIdFactory)
    if (module.e()) {
        module.g(artistContentByIdFactory)
    }
    S5.e_2(module, artistContentByIdFactory)

    val artistContentDetailLambda: (b6.a_2, Y5.a_2) -> GetArtistContentDetailUseCase = { scope, params ->
        provideGetArtistContentDetailUseCase(scope, params)
    }
    val artistContentDetailDef: S5.a_2<GetArtistContentDetailUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetArtistContentDetailUseCase::class,
        null,
        artistContentDetailLambda,
        singletonKind,
        emptyList()
    )
    val artistContentDetailFactory = V5.e_2(artistContentDetailDef)
    module.f(artistContentDetailFactory)
    if (module.e()) {
        module.g(artistContentDetailFactory)
    }
    S5.e_2(module, artistContentDetailFactory)

    val membershipDetailLambda: (b6.a_2, Y5.a_2) -> GetMembershipDetailUseCase = { scope, params ->
        provideGetMembershipDetailUseCase(scope, params)
    }
    val membershipDetailDef: S5.a_2<GetMembershipDetailUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetMembershipDetailUseCase::class,
        null,
        membershipDetailLambda,
        singletonKind,
        emptyList()
    )
    val membershipDetailFactory = V5.e_2(membershipDetailDef)
    module.f(membershipDetailFactory)
    if (module.e()) {
        module.g(membershipDetailFactory)
    }
    S5.e_2(module, membershipDetailFactory)

    val purchaseLedgerLambda: (b6.a_2, Y5.a_2) -> GetPurchaseLedgerUseCase = { scope, params ->
        provideGetPurchaseLedgerUseCase(scope, params)
    }
    val purchaseLedgerDef: S5.a_2<GetPurchaseLedgerUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetPurchaseLedgerUseCase::class,
        null,
        purchaseLedgerLambda,
        singletonKind,
        emptyList()
    )
    val purchaseLedgerFactory = V5.e_2(purchaseLedgerDef)
    module.f(purchaseLedgerFactory)
    if (module.e()) {
        module.g(purchaseLedgerFactory)
    }
    S5.e_2(module, purchaseLedgerFactory)

    val chatHeartLambda: (b6.a_2, Y5.a_2) -> GetChatHeartUseCase = { scope, params ->
        provideGetChatHeartUseCase(scope, params)
    }
    val chatHeartDef: S5.a_2<GetChatHeartUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetChatHeartUseCase::class,
        null,
        chatHeartLambda,
        singletonKind,
        emptyList()
    )
    val chatHeartFactory = V5.e_2(chatHeartDef)
    module.f(chatHeartFactory)
    if (module.e()) {
        module.g(chatHeartFactory)
    }
    S5.e_2(module, chatHeartFactory)

    // GetHeartLevel is a separate definition from HeartLevelHolder, with its own provider.
    val heartLevelLambda: (b6.a_2, Y5.a_2) -> GetHeartLevel = { scope, params ->
        provideGetHeartLevel(scope, params)
    }
    val heartLevelDef: S5.a_2<GetHeartLevel> = S5.a_2(
        scopeRegistry.a(),
        GetHeartLevel::class,
        null,
        heartLevelLambda,
        singletonKind,
        emptyList()
    )
    val heartLevelFactory = V5.e_2(heartLevelDef)
    module.f(heartLevelFactory)
    if (module.e()) {
        module.g(heartLevelFactory)
    }
    S5.e_2(module, heartLevelFactory)

    val membershipSuggestionsLambda: (b6.a_2, Y5.a_2) -> GetMembershipSuggestionsUseCase = { scope, params ->
        provideGetMembershipSuggestionsUseCase(scope, params)
    }
    val membershipSuggestionsDef: S5.a_2<GetMembershipSuggestionsUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetMembershipSuggestionsUseCase::class,
        null,
        membershipSuggestionsLambda,
        singletonKind,
        emptyList()
    )
    val membershipSuggestionsFactory = V5.e_2(membershipSuggestionsDef)
    module.f(membershipSuggestionsFactory)
    if (module.e()) {
        module.g(membershipSuggestionsFactory)
    }
    S5.e_2(module, membershipSuggestionsFactory)

    val artistSuggestionsLambda: (b6.a_2, Y5.a_2) -> GetArtistSuggestionsUseCase = { scope, params ->
        provideGetArtistSuggestionsUseCase(scope, params)
    }
    val artistSuggestionsDef: S5.a_2<GetArtistSuggestionsUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetArtistSuggestionsUseCase::class,
        null,
        artistSuggestionsLambda,
        singletonKind,
        emptyList()
    )
    val artistSuggestionsFactory = V5.e_2(artistSuggestionsDef)
    module.f(artistSuggestionsFactory)
    if (module.e()) {
        module.g(artistSuggestionsFactory)
    }
    S5.e_2(module, artistSuggestionsFactory)

    val getListItemsLambda: (b6.a_2, Y5.a_2) -> GetListItems = { scope, params ->
        provideGetListItems(scope, params)
    }
    val getListItemsDef: S5.a_2<GetListItems> = S5.a_2(
        scopeRegistry.a(),
        GetListItems::class,
        null,
        getListItemsLambda,
        singletonKind,
        emptyList()
    )
    val getListItemsFactory = V5.e_2(getListItemsDef)
    module.f(getListItemsFactory)
    if (module.e()) {
        module.g(getListItemsFactory)
    }
    S5.e_2(module, getListItemsFactory)

    val getMembershipsLambda: (b6.a_2, Y5.a_2) -> GetMembershipsUseCase = { scope, params ->
        provideGetMembershipsUseCase(scope, params)
    }
    val getMembershipsDef: S5.a_2<GetMembershipsUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetMembershipsUseCase::class,
        null,
        getMembershipsLambda,
        singletonKind,
        emptyList()
    )
    val getMembershipsFactory = V5.e_2(getMembershipsDef)
    module.f(getMembershipsFactory)
    if (module.e()) {
        module.g(getMembershipsFactory)
    }
    S5.e_2(module, getMembershipsFactory)

    val momentArtistsLambda: (b6.a_2, Y5.a_2) -> GetMomentArtistsUseCase = { scope, params ->
        provideGetMomentArtistsUseCase(scope, params)
    }
    val momentArtistsDef: S5.a_2<GetMomentArtistsUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetMomentArtistsUseCase::class,
        null,
        momentArtistsLambda,
        singletonKind,
        emptyList()
    )
    val momentArtistsFactory = V5.e_2(momentArtistsDef)
    module.f(momentArtistsFactory)
    if (module.e()) {
        module.g(momentArtistsFactory)
    }
    S5.e_2(module, momentArtistsFactory)

    val artistMeLambda: (b6.a_2, Y5.a_2) -> GetArtistMeUseCase = { scope, params ->
        provideGetArtistMeUseCase(scope, params)
    }
    val artistMeDef: S5.a_2<GetArtistMeUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetArtistMeUseCase::class,
        null,
        artistMeLambda,
        singletonKind,
        emptyList()
    )
    val artistMeFactory = V5.e_2(artistMeDef)
    module.f(artistMeFactory)
    if (module.e()) {
        module.g(artistMeFactory)
    }
    S5.e_2(module, artistMeFactory)

    val fetchDetailLambda: (b6.a_2, Y5.a_2) -> FetchDetailUseCase = { scope, params ->
        provideFetchDetailUseCase(scope, params)
    }
    val fetchDetailDef: S5.a_2<FetchDetailUseCase> = S5.a_2(
        scopeRegistry.a(),
        FetchDetailUseCase::class,
        null,
        fetchDetailLambda,
        singletonKind,
        emptyList()
    )
    val fetchDetailFactory = V5.e_2(fetchDetailDef)
    module.f(fetchDetailFactory)
    if (module.e()) {
        module.g(fetchDetailFactory)
    }
    S5.e_2(module, fetchDetailFactory)

    val findByKeyLambda: (b6.a_2, Y5.a_2) -> FindByKeyUseCase = { scope, params ->
        provideFindByKeyUseCase(scope, params)
    }
    val findByKeyDef: S5.a_2<FindByKeyUseCase> = S5.a_2(
        scopeRegistry.a(),
        FindByKeyUseCase::class,
        null,
        findByKeyLambda,
        singletonKind,
        emptyList()
    )
    val findByKeyFactory = V5.e_2(findByKeyDef)
    module.f(findByKeyFactory)
    if (module.e()) {
        module.g(findByKeyFactory)
    }
    S5.e_2(module, findByKeyFactory)

    val addMembersLambda: (b6.a_2, Y5.a_2) -> AddMembersUseCase = { scope, params ->
        provideAddMembersUseCase(scope, params)
    }
    val addMembersDef: S5.a_2<AddMembersUseCase> = S5.a_2(
        scopeRegistry.a(),
        AddMembersUseCase::class,
        null,
        addMembersLambda,
        singletonKind,
        emptyList()
    )
    val addMembersFactory = V5.e_2(addMembersDef)
    module.f(addMembersFactory)
    if (module.e()) {
        module.g(addMembersFactory)
    }
    S5.e_2(module, addMembersFactory)

    val queryItemsLambda: (b6.a_2, Y5.a_2) -> QueryItemsUseCase = { scope, params ->
        provideQueryItemsUseCase(scope, params)
    }
    val queryItemsDef: S5.a_2<QueryItemsUseCase> = S5.a_2(
        scopeRegistry.a(),
        QueryItemsUseCase::class,
        null,
        queryItemsLambda,
        singletonKind,
        emptyList()
    )
    val queryItemsFactory = V5.e_2(queryItemsDef)
    module.f(queryItemsFactory)
    if (module.e()) {
        module.g(queryItemsFactory)
    }
    S5.e_2(module, queryItemsFactory)

    val searchArtistsLambda: (b6.a_2, Y5.a_2) -> SearchArtistsUseCase = { scope, params ->
        provideSearchArtistsUseCase(scope, params)
    }
    val searchArtistsDef: S5.a_2<SearchArtistsUseCase> = S5.a_2(
        scopeRegistry.a(),
        SearchArtistsUseCase::class,
        null,
        searchArtistsLambda,
        singletonKind,
        emptyList()
    )
    val searchArtistsFactory = V5.e_2(searchArtistsDef)
    module.f(searchArtistsFactory)
    if (module.e()) {
        module.g(searchArtistsFactory)
    }
    S5.e_2(module, searchArtistsFactory)

    val callArtistsLambda: (b6.a_2, Y5.a_2) -> GetCallArtistsUseCase = { scope, params ->
        provideGetCallArtistsUseCase(scope, params)
    }
    val callArtistsDef: S5.a_2<GetCallArtistsUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetCallArtistsUseCase::class,
        null,
        callArtistsLambda,
        singletonKind,
        emptyList()
    )
    val callArtistsFactory = V5.e_2(callArtistsDef)
    module.f(callArtistsFactory)
    if (module.e()) {
        module.g(callArtistsFactory)
    }
    S5.e_2(module, callArtistsFactory)

    val getItemDetailLambda: (b6.a_2, Y5.a_2) -> GetItemDetail = { scope, params ->
        provideGetItemDetail(scope, params)
    }
    val getItemDetailDef: S5.a_2<GetItemDetail> = S5.a_2(
        scopeRegistry.a(),
        GetItemDetail::class,
        null,
        getItemDetailLambda,
        singletonKind,
        emptyList()
    )
    val getItemDetailFactory = V5.e_2(getItemDetailDef)
    module.f(getItemDetailFactory)
    if (module.e()) {
        module.g(getItemDetailFactory)
    }
    S5.e_2(module, getItemDetailFactory)

    val addCallUsageLambda: (b6.a_2, Y5.a_2) -> AddCallUsageUseCase = { scope, params ->
        provideAddCallUsageUseCase(scope, params)
    }
    val addCallUsageDef: S5.a_2<AddCallUsageUseCase> = S5.a_2(
        scopeRegistry.a(),
        AddCallUsageUseCase::class,
        null,
        addCallUsageLambda,
        singletonKind,
        emptyList()
    )
    val addCallUsageFactory = V5.e_2(addCallUsageDef)
    module.f(addCallUsageFactory)
    if (module.e()) {
        module.g(addCallUsageFactory)
    }
    S5.e_2(module, addCallUsageFactory)

    val callConfigLambda: (b6.a_2, Y5.a_2) -> GetCallConfigUseCase = { scope, params ->
        provideGetCallConfigUseCase(scope, params)
    }
    val callConfigDef: S5.a_2<GetCallConfigUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetCallConfigUseCase::class,
        null,
        callConfigLambda,
        singletonKind,
        emptyList()
    )
    val callConfigFactory = V5.e_2(callConfigDef)
    module.f(callConfigFactory)
    if (module.e()) {
        module.g(callConfigFactory)
    }
    S5.e_2(module, callConfigFactory)

    val getItemInfoLambda: (b6.a_2, Y5.a_2) -> GetItemInfo = { scope, params ->
        provideGetItemInfo(scope, params)
    }
    val getItemInfoDef: S5.a_2<GetItemInfo> = S5.a_2(
        scopeRegistry.a(),
        GetItemInfo::class,
        null,
        getItemInfoLambda,
        singletonKind,
        emptyList()
    )
    val getItemInfoFactory = V5.e_2(getItemInfoDef)
    module.f(getItemInfoFactory)
    if (module.e()) {
        module.g(getItemInfoFactory)
    }
    S5.e_2(module, getItemInfoFactory)

    // BlankUseCase, StubUseCase, SessionStubUseCase and ContentStubUseCase are each registered as
    // their own class with their own provider, in the same shape as the rest.
    val blankLambda: (b6.a_2, Y5.a_2) -> BlankUseCase = { scope, params ->
        provideBlankUseCase(scope, params)
    }
    val blankDef: S5.a_2<BlankUseCase> = S5.a_2(
        scopeRegistry.a(),
        BlankUseCase::class,
        null,
        blankLambda,
        singletonKind,
        emptyList()
    )
    val blankFactory = V5.e_2(blankDef)
    module.f(blankFactory)
    if (module.e()) {
        module.g(blankFactory)
    }
    S5.e_2(module, blankFactory)

    // CallEngine, CallLifecycleLogger, PersoPlatformApi, PersoSessionFactory and ToolVideoCache
    // come from the fancall and perso packages, not the use case package. They still go through
    // the same sequence and the same singletonKind.
    val callEngineLambda: (b6.a_2, Y5.a_2) -> CallEngine = { scope, params ->
        provideCallEngine(scope, params)
    }
    val callEngineDef: S5.a_2<CallEngine> = S5.a_2(
        scopeRegistry.a(),
        CallEngine::class,
        null,
        callEngineLambda,
        singletonKind,
        emptyList()
    )
    val callEngineFactory = V5.e_2(callEngineDef)
    module.f(callEngineFactory)
    if (module.e()) {
        module.g(callEngineFactory)
    }
    S5.e_2(module, callEngineFactory)

    val callLifecycleLoggerLambda: (b6.a_2, Y5.a_2) -> CallLifecycleLogger = { scope, params ->
        provideCallLifecycleLogger(scope, params)
    }
    val callLifecycleLoggerDef: S5.a_2<CallLifecycleLogger> = S5.a_2(
        scopeRegistry.a(),
        CallLifecycleLogger::class,
        null,
        callLifecycleLoggerLambda,
        singletonKind,
        emptyList()
    )
    val callLifecycleLoggerFactory = V5.e_2(callLifecycleLoggerDef)
    module.f(callLifecycleLoggerFactory)
    if (module.e()) {
        module.g(callLifecycleLoggerFactory)
    }
    S5.e_2(module, callLifecycleLoggerFactory)

    val persoPlatformApiLambda: (b6.a_2, Y5.a_2) -> PersoPlatformApi = { scope, params ->
        providePersoPlatformApi(scope, params)
    }
    val persoPlatformApiDef: S5.a_2<PersoPlatformApi> = S5.a_2(
        scopeRegistry.a(),
        PersoPlatformApi::class,
        null,
        persoPlatformApiLambda,
        singletonKind,
        emptyList()
    )
    val persoPlatformApiFactory = V5.e_2(persoPlatformApiDef)
    module.f(persoPlatformApiFactory)
    if (module.e()) {
        module.g(persoPlatformApiFactory)
    }
    S5.e_2(module, persoPlatformApiFactory)

    val persoSessionFactoryLambda: (b6.a_2, Y5.a_2) -> PersoSessionFactory = { scope, params ->
        providePersoSessionFactory(scope, params)
    }
    val persoSessionFactoryDef: S5.a_2<PersoSessionFactory> = S5.a_2(
        scopeRegistry.a(),
        PersoSessionFactory::class,
        null,
        persoSessionFactoryLambda,
        singletonKind,
        emptyList()
    )
    val persoSessionFactoryFactory = V5.e_2(persoSessionFactoryDef)
    module.f(persoSessionFactoryFactory)
    if (module.e()) {
        module.g(persoSessionFactoryFactory)
    }
    S5.e_2(module, persoSessionFactoryFactory)

    val toolVideoCacheLambda: (b6.a_2, Y5.a_2) -> ToolVideoCache = { scope, params ->
        provideToolVideoCache(scope, params)
    }
    val toolVideoCacheDef: S5.a_2<ToolVideoCache> = S5.a_2(
        scopeRegistry.a(),
        ToolVideoCache::class,
        null,
        toolVideoCacheLambda,
        singletonKind,
        emptyList()
    )
    val toolVideoCacheFactory = V5.e_2(toolVideoCacheDef)
    module.f(toolVideoCacheFactory)
    if (module.e()) {
        module.g(toolVideoCacheFactory)
    }
    S5.e_2(module, toolVideoCacheFactory)

    val channelUsersLambda: (b6.a_2, Y5.a_2) -> GetChannelUsersUseCase = { scope, params ->
        provideGetChannelUsersUseCase(scope, params)
    }
    val channelUsersDef: S5.a_2<GetChannelUsersUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetChannelUsersUseCase::class,
        null,
        channelUsersLambda,
        singletonKind,
        emptyList()
    )
    val channelUsersFactory = V5.e_2(channelUsersDef)
    module.f(channelUsersFactory)
    if (module.e()) {
        module.g(channelUsersFactory)
    }
    S5.e_2(module, channelUsersFactory)

    val deleteCallSessionLambda: (b6.a_2, Y5.a_2) -> DeleteCallSession = { scope, params ->
        provideDeleteCallSession(scope, params)
    }
    val deleteCallSessionDef: S5.a_2<DeleteCallSession> = S5.a_2(
        scopeRegistry.a(),
        DeleteCallSession::class,
        null,
        deleteCallSessionLambda,
        singletonKind,
        emptyList()
    )
    val deleteCallSessionFactory = V5.e_2(deleteCallSessionDef)
    module.f(deleteCallSessionFactory)
    if (module.e()) {
        module.g(deleteCallSessionFactory)
    }
    S5.e_2(module, deleteCallSessionFactory)

    // The local is named memories, and the class registered is GetMemoriesUseCase.
    val memoriesLambda: (b6.a_2, Y5.a_2) -> GetMemoriesUseCase = { scope, params ->
        provideGetMemoriesUseCase(scope, params)
    }
    val memoriesDef: S5.a_2<GetMemoriesUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetMemoriesUseCase::class,
        null,
        memoriesLambda,
        singletonKind,
        emptyList()
    )
    val memoriesFactory = V5.e_2(memoriesDef)
    module.f(memoriesFactory)
    if (module.e()) {
        module.g(memoriesFactory)
    }
    S5.e_2(module, memoriesFactory)

    // UpdateMemoryUseCase and UpdateMemoryMetaUseCase are separate definitions. So are the three
    // delete variants for memories, each bound to its own provider.
    val updateMemoryLambda: (b6.a_2, Y5.a_2) -> UpdateMemoryUseCase = { scope, params ->
        provideUpdateMemoryUseCase(scope, params)
    }
    val updateMemoryDef: S5.a_2<UpdateMemoryUseCase> = S5.a_2(
        scopeRegistry.a(),
        UpdateMemoryUseCase::class,
        null,
        updateMemoryLambda,
        singletonKind,
        emptyList()
    )
    val updateMemoryFactory = V5.e_2(updateMemoryDef)
    module.f(updateMemoryFactory)
    if (module.e()) {
        module.g(updateMemoryFactory)
    }
    S5.e_2(module, updateMemoryFactory)

    // DeleteCachedMemoryUseCase is a separate class from DeleteMemoryUseCase and
    // DeleteAllMemoriesUseCase, each with its own block.
    val deleteCachedMemoryLambda: (b6.a_2, Y5.a_2) -> DeleteCachedMemoryUseCase = { scope, params ->
        provideDeleteCachedMemoryUseCase(scope, params)
    }
    val deleteCachedMemoryDef: S5.a_2<DeleteCachedMemoryUseCase> = S5.a_2(
        scopeRegistry.a(),
        DeleteCachedMemoryUseCase::class,
        null,
        deleteCachedMemoryLambda,
        singletonKind,
        emptyList()
    )
    val deleteCachedMemoryFactory = V5.e_2(deleteCachedMemoryDef)
    module.f(deleteCachedMemoryFactory)
    if (module.e()) {
        module.g(deleteCachedMemoryFactory)
    }
    S5.e_2(module, deleteCachedMemoryFactory)

    // UpdateProfileUseCase is separate from UpdateProfileDetails, registered earlier with its own
    // provider.
    val updateProfileLambda: (b6.a_2, Y5.a_2) -> UpdateProfileUseCase = { scope, params ->
        provideUpdateProfileUseCase(scope, params)
    }
    val updateProfileDef: S5.a_2<UpdateProfileUseCase> = S5.a_2(
        scopeRegistry.a(),
        UpdateProfileUseCase::class,
        null,
        updateProfileLambda,
        singletonKind,
        emptyList()
    )
    val updateProfileFactory = V5.e_2(updateProfileDef)
    module.f(updateProfileFactory)
    if (module.e()) {
        module.g(updateProfileFactory)
    }
    S5.e_2(module, updateProfileFactory)

    val isArtistFollowedLambda: (b6.a_2, Y5.a_2) -> IsArtistFollowedUseCase = { scope, params ->
        provideIsArtistFollowedUseCase(scope, params)
    }
    val isArtistFollowedDef: S5.a_2<IsArtistFollowedUseCase> = S5.a_2(
        scopeRegistry.a(),
        IsArtistFollowedUseCase::class,
        null,
        isArtistFollowedLambda,
        singletonKind,
        emptyList()
    )
    val isArtistFollowedFactory = V5.e_2(isArtistFollowedDef)
    module.f(isArtistFollowedFactory)
    if (module.e()) {
        module.g(isArtistFollowedFactory)
    }
    S5.e_2(module, isArtistFollowedFactory)

    val pendingShippingInfoLambda: (b6.a_2, Y5.a_2) -> GetPendingShippingInfoUseCase = { scope, params ->
        provideGetPendingShippingInfoUseCase(scope, params)
    }
    val pendingShippingInfoDef: S5.a_2<GetPendingShippingInfoUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetPendingShippingInfoUseCase::class,
        null,
        pendingShippingInfoLambda,
        singletonKind,
        emptyList()
    )
    val pendingShippingInfoFactory = V5.e_2(pendingShippingInfoDef)
    module.f(pendingShippingInfoFactory)
    if (module.e()) {
        module.g(pendingShippingInfoFactory)
    }
    S5.e_2(module, pendingShippingInfoFactory)

    val getRewardsLambda: (b6.a_2, Y5.a_2) -> GetRewardsUseCase = { scope, params ->
        provideGetRewardsUseCase(scope, params)
    }
    val getRewardsDef: S5.a_2<GetRewardsUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetRewardsUseCase::class,
        null,
        getRewardsLambda,
        singletonKind,
        emptyList()
    )
    val getRewardsFactory = V5.e_2(getRewardsDef)
    module.f(getRewardsFactory)
    if (module.e()) {
        module.g(getRewardsFactory)
    }
    S5.e_2(module, getRewardsFactory)

    val getRewardDetailLambda: (b6.a_2, Y5.a_2) -> GetRewardDetailUseCase = { scope, params ->
        provideGetRewardDetailUseCase(scope, params)
    }
    val getRewardDetailDef: S5.a_2<GetRewardDetailUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetRewardDetailUseCase::class,
        null,
        getRewardDetailLambda,
        singletonKind,
        emptyList()
    )
    val getRewardDetailFactory = V5.e_2(getRewardDetailDef)
    module.f(getRewardDetailFactory)
    if (module.e()) {
        module.g(getRewardDetailFactory)
    }
    S5.e_2(module, getRewardDetailFactory)

    val deleteUserLambda: (b6.a_2, Y5.a_2) -> DeleteUserUseCase = { scope, params ->
        provideDeleteUserUseCase(scope, params)
    }
    val deleteUserDef: S5.a_2<DeleteUserUseCase> = S5.a_2(
        scopeRegistry.a(),
        DeleteUserUseCase::class,
        null,
        deleteUserLambda,
        singletonKind,
        emptyList()
    )
    val deleteUserFactory = V5.e_2(deleteUserDef)
    module.f(deleteUserFactory)
    if (module.e()) {
        module.g(deleteUserFactory)
    }
    S5.e_2(module, deleteUserFactory)

    val updateAliasLambda: (b6.a_2, Y5.a_2) -> UpdateAliasUseCase = { scope, params ->
        provideUpdateAliasUseCase(scope, params)
    }
    val updateAliasDef: S5.a_2<UpdateAliasUseCase> = S5.a_2(
        scopeRegistry.a(),
        UpdateAliasUseCase::class,
        null,
        updateAliasLambda,
        singletonKind,
        emptyList()
    )
    val updateAliasFactory = V5.e_2(updateAliasDef)
    module.f(updateAliasFactory)
    if (module.e()) {
        module.g(updateAliasFactory)
    }
    S5.e_2(module, updateAliasFactory)

    val getAlarmsLambda: (b6.a_2, Y5.a_2) -> GetAlarmsUseCase = { scope, params ->
        provideGetAlarmsUseCase(scope, params)
    }
    val getAlarmsDef: S5.a_2<GetAlarmsUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetAlarmsUseCase::class,
        null,
        getAlarmsLambda,
        singletonKind,
        emptyList()
    )
    val getAlarmsFactory = V5.e_2(getAlarmsDef)
    module.f(getAlarmsFactory)
    if (module.e()) {
        module.g(getAlarmsFactory)
    }
    S5.e_2(module, getAlarmsFactory)

    val getPagedEntriesLambda: (b6.a_2, Y5.a_2) -> GetPagedEntriesUseCase = { scope, params ->
        provideGetPagedEntriesUseCase(scope, params)
    }
    val getPagedEntriesDef: S5.a_2<GetPagedEntriesUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetPagedEntriesUseCase::class,
        null,
        getPagedEntriesLambda,
        singletonKind,
        emptyList()
    )
    val getPagedEntriesFactory = V5.e_2(getPagedEntriesDef)
    module.f(getPagedEntriesFactory)
    if (module.e()) {
        module.g(getPagedEntriesFactory)
    }
    S5.e_2(module, getPagedEntriesFactory)

    val submitRequestLambda: (b6.a_2, Y5.a_2) -> SubmitRequestUseCase = { scope, params ->
        provideSubmitRequestUseCase(scope, params)
    }
    val submitRequestDef: S5.a_2<SubmitRequestUseCase> = S5.a_2(
        scopeRegistry.a(),
        SubmitRequestUseCase::class,
        null,
        submitRequestLambda,
        singletonKind,
        emptyList()
    )
    val submitRequestFactory = V5.e_2(submitRequestDef)
    module.f(submitRequestFactory)
    if (module.e()) {
        module.g(submitRequestFactory)
    }
    S5.e_2(module, submitRequestFactory)

    val noticeDetailLambda: (b6.a_2, Y5.a_2) -> GetNoticeDetailUseCase = { scope, params ->
        provideGetNoticeDetailUseCase(scope, params)
    }
    val noticeDetailDef: S5.a_2<GetNoticeDetailUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetNoticeDetailUseCase::class,
        null,
        noticeDetailLambda,
        singletonKind,
        emptyList()
    )
    val noticeDetailFactory = V5.e_2(noticeDetailDef)
    module.f(noticeDetailFactory)
    if (module.e()) {
        module.g(noticeDetailFactory)
    }
    S5.e_2(module, noticeDetailFactory)

    val noticePopupsLambda: (b6.a_2, Y5.a_2) -> GetNoticePopupsUseCase = { scope, params ->
        provideGetNoticePopupsUseCase(scope, params)
    }
    val noticePopupsDef: S5.a_2<GetNoticePopupsUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetNoticePopupsUseCase::class,
        null,
        noticePopupsLambda,
        singletonKind,
        emptyList()
    )
    val noticePopupsFactory = V5.e_2(noticePopupsDef)
    module.f(noticePopupsFactory)
    if (module.e()) {
        module.g(noticePopupsFactory)
    }
    S5.e_2(module, noticePopupsFactory)

    // DeleteChatsUseCase is a separate class from DeleteChat above, with its own provider.
    val deleteChatsLambda: (b6.a_2, Y5.a_2) -> DeleteChatsUseCase = { scope, params ->
        provideDeleteChatsUseCase(scope, params)
    }
    val deleteChatsDef: S5.a_2<DeleteChatsUseCase> = S5.a_2(
        scopeRegistry.a(),
        DeleteChatsUseCase::class,
        null,
        deleteChatsLambda,
        singletonKind,
        emptyList()
    )
    val deleteChatsFactory = V5.e_2(deleteChatsDef)
    module.f(deleteChatsFactory)
    if (module.e()) {
        module.g(deleteChatsFactory)
    }
    S5.e_2(module, deleteChatsFactory)

    // SubmitUseCase is one of four submit classes here, alongside SubmitFormUseCase,
    // SubmitRequestUseCase and SubmitReportUseCase. Each has its own block.
    val submitLambda: (b6.a_2, Y5.a_2) -> SubmitUseCase = { scope, params ->
        provideSubmitUseCase(scope, params)
    }
    val submitDef: S5.a_2<SubmitUseCase> = S5.a_2(
        scopeRegistry.a(),
        SubmitUseCase::class,
        null,
        submitLambda,
        singletonKind,
        emptyList()
    )
    val submitFactory = V5.e_2(submitDef)
    module.f(submitFactory)
    if (module.e()) {
        module.g(submitFactory)
    }
    S5.e_2(module, submitFactory)

    val deleteAlarmLambda: (b6.a_2, Y5.a_2) -> DeleteAlarm = { scope, params ->
        provideDeleteAlarm(scope, params)
    }
    val deleteAlarmDef: S5.a_2<DeleteAlarm> = S5.a_2(
        scopeRegistry.a(),
        DeleteAlarm::class,
        null,
        deleteAlarmLambda,
        singletonKind,
        emptyList()
    )
    val deleteAlarmFactory = V5.e_2(deleteAlarmDef)
    module.f(deleteAlarmFactory)
    if (module.e()) {
        module.g(deleteAlarmFactory)
    }
    S5.e_2(module, deleteAlarmFactory)

    val getPlayListLambda: (b6.a_2, Y5.a_2) -> GetPlayListUseCase = { scope, params ->
        provideGetPlayListUseCase(scope, params)
    }
    val getPlayListDef: S5.a_2<GetPlayListUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetPlayListUseCase::class,
        null,
        getPlayListLambda,
        singletonKind,
        emptyList()
    )
    val getPlayListFactory = V5.e_2(getPlayListDef)
    module.f(getPlayListFactory)
    if (module.e()) {
        module.g(getPlayListFactory)
    }
    S5.e_2(module, getPlayListFactory)

    val searchMusicLambda: (b6.a_2, Y5.a_2) -> SearchMusicUseCase = { scope, params ->
        provideSearchMusicUseCase(scope, params)
    }
    val searchMusicDef: S5.a_2<SearchMusicUseCase> = S5.a_2(
        scopeRegistry.a(),
        SearchMusicUseCase::class,
        null,
        searchMusicLambda,
        singletonKind,
        emptyList()
    )
    val searchMusicFactory = V5.e_2(searchMusicDef)
    module.f(searchMusicFactory)
    if (module.e()) {
        module.g(searchMusicFactory)
    }
    S5.e_2(module, searchMusicFactory)

    val stubLambda: (b6.a_2, Y5.a_2) -> StubUseCase = { scope, params ->
        provideStubUseCase(scope, params)
    }
    val stubDef: S5.a_2<StubUseCase> = S5.a_2(
        scopeRegistry.a(),
        StubUseCase::class,
        null,
        stubLambda,
        singletonKind,
        emptyList()
    )
    val stubFactory = V5.e_2(stubDef)
    module.f(stubFactory)
    if (module.e()) {
        module.g(stubFactory)
    }
    S5.e_2(module, stubFactory)

    val sortItemsLambda: (b6.a_2, Y5.a_2) -> SortItemsUseCase = { scope, params ->
        provideSortItemsUseCase(scope, params)
    }
    val sortItemsDef: S5.a_2<SortItemsUseCase> = S5.a_2(
        scopeRegistry.a(),
        SortItemsUseCase::class,
        null,
        sortItemsLambda,
        singletonKind,
        emptyList()
    )
    val sortItemsFactory = V5.e_2(sortItemsDef)
    module.f(sortItemsFactory)
    if (module.e()) {
        module.g(sortItemsFactory)
    }
    S5.e_2(module, sortItemsFactory)

    val deleteMusicLambda: (b6.a_2, Y5.a_2) -> DeleteMusicUseCase = { scope, params ->
        provideDeleteMusicUseCase(scope, params)
    }
    val deleteMusicDef: S5.a_2<DeleteMusicUseCase> = S5.a_2(
        scopeRegistry.a(),
        DeleteMusicUseCase::class,
        null,
        deleteMusicLambda,
        singletonKind,
        emptyList()
    )
    val deleteMusicFactory = V5.e_2(deleteMusicDef)
    module.f(deleteMusicFactory)
    if (module.e()) {
        module.g(deleteMusicFactory)
    }
    S5.e_2(module, deleteMusicFactory)

    val unitLambda: (b6.a_2, Y5.a_2) -> Unit = { scope, params ->
        provideUnit(scope, params)
    }
    val unitDef: S5.a_2<Unit> = S5.a_2(
        scopeRegistry.a(),
        Unit::class,
        null,
        unitLambda,
        singletonKind,
        emptyList()
    )
    val unitFactory = V5.e_2(unitDef)
    module.f(unitFactory)
    if (module.e()) {
        module.g(unitFactory)
    }
    S5.e_2(module, unitFactory)

    // LeaveChannelUseCase and LeaveChannel (registered two blocks below) are distinct classes with
    // distinct providers. Keep each class literal paired with its own provider when editing either
    // block.
    val leaveChannelUseCaseLambda: (b6.a_2, Y5.a_2) -> LeaveChannelUseCase = { scope, params ->
        provideLeaveChannelUseCase(scope, params)
    }
    val leaveChannelUseCaseDef: S5.a_2<LeaveChannelUseCase> = S5.a_2(
        scopeRegistry.a(),
        LeaveChannelUseCase::class,
        null,
        leaveChannelUseCaseLambda,
        singletonKind,
        emptyList()
    )
    val leaveChannelUseCaseFactory = V5.e_2(leaveChannelUseCaseDef)
    module.f(leaveChannelUseCaseFactory)
    if (module.e()) {
        module.g(leaveChannelUseCaseFactory)
    }
    S5.e_2(module, leaveChannelUseCaseFactory)

    val deleteChannelLambda: (b6.a_2, Y5.a_2) -> DeleteChannelUseCase = { scope, params ->
        provideDeleteChannelUseCase(scope, params)
    }
    val deleteChannelDef: S5.a_2<DeleteChannelUseCase> = S5.a_2(
        scopeRegistry.a(),
        DeleteChannelUseCase::class,
        null,
        deleteChannelLambda,
        singletonKind,
        emptyList()
    )
    val deleteChannelFactory = V5.e_2(deleteChannelDef)
    module.f(deleteChannelFactory)
    if (module.e()) {
        module.g(deleteChannelFactory)
    }
    S5.e_2(module, deleteChannelFactory)

    // LeaveChannel is a separate definition from LeaveChannelUseCase above. Only the class literal
    // and the provider tell the two apart.
    val leaveChannelLambda: (b6.a_2, Y5.a_2) -> LeaveChannel = { scope, params ->
        provideLeaveChannel(scope, params)
    }
    val leaveChannelDef: S5.a_2<LeaveChannel> = S5.a_2(
        scopeRegistry.a(),
        LeaveChannel::class,
        null,
        leaveChannelLambda,
        singletonKind,
        emptyList()
    )
    val leaveChannelFactory = V5.e_2(leaveChannelDef)
    module.f(leaveChannelFactory)
    if (module.e()) {
        module.g(leaveChannelFactory)
    }
    S5.e_2(module, leaveChannelFactory)

    val submitReportLambda: (b6.a_2, Y5.a_2) -> SubmitReportUseCase = { scope, params ->
        provideSubmitReportUseCase(scope, params)
    }
    val submitReportDef: S5.a_2<SubmitReportUseCase> = S5.a_2(
        scopeRegistry.a(),
        SubmitReportUseCase::class,
        null,
        submitReportLambda,
        singletonKind,
        emptyList()
    )
    val submitReportFactory = V5.e_2(submitReportDef)
    module.f(submitReportFactory)
    if (module.e()) {
        module.g(submitReportFactory)
    }
    S5.e_2(module, submitReportFactory)

    val configLambda: (b6.a_2, Y5.a_2) -> GetConfigUseCase = { scope, params ->
        provideGetConfigUseCase(scope, params)
    }
    val configDef: S5.a_2<GetConfigUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetConfigUseCase::class,
        null,
        configLambda,
        singletonKind,
        emptyList()
    )
    val configFactory = V5.e_2(configDef)
    module.f(configFactory)
    if (module.e()) {
        module.g(configFactory)
    }
    S5.e_2(module, configFactory)

    // GetUserProfileUseCase2 has its own block and its own provider. The GetUserProfileUseCase
    // block further down is a separate definition, so neither class is an alias of the other here.
    val userProfile2Lambda: (b6.a_2, Y5.a_2) -> GetUserProfileUseCase2 = { scope, params ->
        provideGetUserProfileUseCase2(scope, params)
    }
    val userProfile2Def: S5.a_2<GetUserProfileUseCase2> = S5.a_2(
        scopeRegistry.a(),
        GetUserProfileUseCase2::class,
        null,
        userProfile2Lambda,
        singletonKind,
        emptyList()
    )
    val userProfile2Factory = V5.e_2(userProfile2Def)
    module.f(userProfile2Factory)
    if (module.e()) {
        module.g(userProfile2Factory)
    }
    S5.e_2(module, userProfile2Factory)

    // The local is named reportCall, and the class registered is ReportCallSession.
    val reportCallLambda: (b6.a_2, Y5.a_2) -> ReportCallSession = { scope, params ->
        provideReportCallSession(scope, params)
    }
    val reportCallDef: S5.a_2<ReportCallSession> = S5.a_2(
        scopeRegistry.a(),
        ReportCallSession::class,
        null,
        reportCallLambda,
        singletonKind,
        emptyList()
    )
    val reportCallFactory = V5.e_2(reportCallDef)
    module.f(reportCallFactory)
    if (module.e()) {
        module.g(reportCallFactory)
    }
    S5.e_2(module, reportCallFactory)

    val artistProfileLambda: (b6.a_2, Y5.a_2) -> GetArtistProfileUseCase = { scope, params ->
        provideGetArtistProfileUseCase(scope, params)
    }
    val artistProfileDef: S5.a_2<GetArtistProfileUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetArtistProfileUseCase::class,
        null,
        artistProfileLambda,
        singletonKind,
        emptyList()
    )
    val artistProfileFactory = V5.e_2(artistProfileDef)
    module.f(artistProfileFactory)
    if (module.e()) {
        module.g(artistProfileFactory)
    }
    S5.e_2(module, artistProfileFactory)

    val updateSettingsLambda: (b6.a_2, Y5.a_2) -> UpdateSettingsUseCase = { scope, params ->
        provideUpdateSettingsUseCase(scope, params)
    }
    val updateSettingsDef: S5.a_2<UpdateSettingsUseCase> = S5.a_2(
        scopeRegistry.a(),
        UpdateSettingsUseCase::class,
        null,
        updateSettingsLambda,
        singletonKind,
        emptyList()
    )
    val updateSettingsFactory = V5.e_2(updateSettingsDef)
    module.f(updateSettingsFactory)
    if (module.e()) {
        module.g(updateSettingsFactory)
    }
    S5.e_2(module, updateSettingsFactory)

    val userSummaryLambda: (b6.a_2, Y5.a_2) -> GetUserSummaryUseCase = { scope, params ->
        provideGetUserSummaryUseCase(scope, params)
    }
    val userSummaryDef: S5.a_2<GetUserSummaryUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetUserSummaryUseCase::class,
        null,
        userSummaryLambda,
        singletonKind,
        emptyList()
    )
    val userSummaryFactory = V5.e_2(userSummaryDef)
    module.f(userSummaryFactory)
    if (module.e()) {
        module.g(userSummaryFactory)
    }
    S5.e_2(module, userSummaryFactory)

    // The local is named selectServer, and the class registered is SelectFasterServerUseCase.
    val selectServerLambda: (b6.a_2, Y5.a_2) -> SelectFasterServerUseCase = { scope, params ->
        provideSelectFasterServerUseCase(scope, params)
    }
    val selectServerDef: S5.a_2<SelectFasterServerUseCase> = S5.a_2(
        scopeRegistry.a(),
        SelectFasterServerUseCase::class,
        null,
        selectServerLambda,
        singletonKind,
        emptyList()
    )
    val selectServerFactory = V5.e_2(selectServerDef)
    module.f(selectServerFactory)
    if (module.e()) {
        module.g(selectServerFactory)
    }
    S5.e_2(module, selectServerFactory)

    // GetItemById, GetItemsById and GetItemByKey are three separate definitions with three
    // providers. The names differ by little, so check the class literal against the provider name
    // in each block.
    val getItemByIdLambda: (b6.a_2, Y5.a_2) -> GetItemById = { scope, params ->
        provideGetItemById(scope, params)
    }
    val getItemByIdDef: S5.a_2<GetItemById> = S5.a_2(
        scopeRegistry.a(),
        GetItemById::class,
        null,
        getItemByIdLambda,
        singletonKind,
        emptyList()
    )
    val getItemByIdFactory = V5.e_2(getItemByIdDef)
    module.f(getItemByIdFactory)
    if (module.e()) {
        module.g(getItemByIdFactory)
    }
    S5.e_2(module, getItemByIdFactory)

    // The local is named secretChatroom, and the class registered is CreateOrGetSecretChatroom,
    // with its own provider.
    val secretChatroomLambda: (b6.a_2, Y5.a_2) -> CreateOrGetSecretChatroom = { scope, params ->
        provideCreateOrGetSecretChatroom(scope, params)
    }
    val secretChatroomDef: S5.a_2<CreateOrGetSecretChatroom> = S5.a_2(
        scopeRegistry.a(),
        CreateOrGetSecretChatroom::class,
        null,
        secretChatroomLambda,
        singletonKind,
        emptyList()
    )
    val secretChatroomFactory = V5.e_2(secretChatroomDef)
    module.f(secretChatroomFactory)
    if (module.e()) {
        module.g(secretChatroomFactory)
    }
    S5.e_2(module, secretChatroomFactory)

    val chatroomsByArtistLambda: (b6.a_2, Y5.a_2) -> GetChatroomsByArtistUseCase = { scope, params ->
        provideGetChatroomsByArtistUseCase(scope, params)
    }
    val chatroomsByArtistDef: S5.a_2<GetChatroomsByArtistUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetChatroomsByArtistUseCase::class,
        null,
        chatroomsByArtistLambda,
        singletonKind,
        emptyList()
    )
    val chatroomsByArtistFactory = V5.e_2(chatroomsByArtistDef)
    module.f(chatroomsByArtistFactory)
    if (module.e()) {
        module.g(chatroomsByArtistFactory)
    }
    S5.e_2(module, chatroomsByArtistFactory)

    // ResetSecretMemoryUseCase is separate from ResetUseCase further down, each with its own
    // provider.
    val resetSecretMemoryLambda: (b6.a_2, Y5.a_2) -> ResetSecretMemoryUseCase = { scope, params ->
        provideResetSecretMemoryUseCase(scope, params)
    }
    val resetSecretMemoryDef: S5.a_2<ResetSecretMemoryUseCase> = S5.a_2(
        scopeRegistry.a(),
        ResetSecretMemoryUseCase::class,
        null,
        resetSecretMemoryLambda,
        singletonKind,
        emptyList()
    )
    val resetSecretMemoryFactory = V5.e_2(resetSecretMemoryDef)
    module.f(resetSecretMemoryFactory)
    if (module.e()) {
        module.g(resetSecretMemoryFactory)
    }
    S5.e_2(module, resetSecretMemoryFactory)

    val nudgeStatusLambda: (b6.a_2, Y5.a_2) -> GetNudgeStatusUseCase = { scope, params ->
        provideGetNudgeStatusUseCase(scope, params)
    }
    val nudgeStatusDef: S5.a_2<GetNudgeStatusUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetNudgeStatusUseCase::class,
        null,
        nudgeStatusLambda,
        singletonKind,
        emptyList()
    )
    val nudgeStatusFactory = V5.e_2(nudgeStatusDef)
    module.f(nudgeStatusFactory)
    if (module.e()) {
        module.g(nudgeStatusFactory)
    }
    S5.e_2(module, nudgeStatusFactory)

    // ResetUseCase is a separate definition from ResetSecretMemoryUseCase above.
    val resetLambda: (b6.a_2, Y5.a_2) -> ResetUseCase = { scope, params ->
        provideResetUseCase(scope, params)
    }
    val resetDef: S5.a_2<ResetUseCase> = S5.a_2(
        scopeRegistry.a(),
        ResetUseCase::class,
        null,
        resetLambda,
        singletonKind,
        emptyList()
    )
    val resetFactory = V5.e_2(resetDef)
    module.f(resetFactory)
    if (module.e()) {
        module.g(resetFactory)
    }
    S5.e_2(module, resetFactory)

    val contentStubLambda: (b6.a_2, Y5.a_2) -> ContentStubUseCase = { scope, params ->
        provideContentStubUseCase(scope, params)
    }
    val contentStubDef: S5.a_2<ContentStubUseCase> = S5.a_2(
        scopeRegistry.a(),
        ContentStubUseCase::class,
        null,
        contentStubLambda,
        singletonKind,
        emptyList()
    )
    val contentStubFactory = V5.e_2(contentStubDef)
    module.f(contentStubFactory)
    if (module.e()) {
        module.g(contentStubFactory)
    }
    S5.e_2(module, contentStubFactory)

    val userMusicLambda: (b6.a_2, Y5.a_2) -> GetUserMusicUseCase = { scope, params ->
        provideGetUserMusicUseCase(scope, params)
    }
    val userMusicDef: S5.a_2<GetUserMusicUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetUserMusicUseCase::class,
        null,
        userMusicLambda,
        singletonKind,
        emptyList()
    )
    val userMusicFactory = V5.e_2(userMusicDef)
    module.f(userMusicFactory)
    if (module.e()) {
        module.g(userMusicFactory)
    }
    S5.e_2(module, userMusicFactory)

    // The local is named formData, and the class registered is SendFormDataUseCase.
    val formDataLambda: (b6.a_2, Y5.a_2) -> SendFormDataUseCase = { scope, params ->
        provideSendFormDataUseCase(scope, params)
    }
    val formDataDef: S5.a_2<SendFormDataUseCase> = S5.a_2(
        scopeRegistry.a(),
        SendFormDataUseCase::class,
        null,
        formDataLambda,
        singletonKind,
        emptyList()
    )
    val formDataFactory = V5.e_2(formDataDef)
    module.f(formDataFactory)
    if (module.e()) {
        module.g(formDataFactory)
    }
    S5.e_2(module, formDataFactory)

    val getUnreadCountLambda: (b6.a_2, Y5.a_2) -> GetUnreadCount = { scope, params ->
        provideGetUnreadCount(scope, params)
    }
    val getUnreadCountDef: S5.a_2<GetUnreadCount> = S5.a_2(
        scopeRegistry.a(),
        GetUnreadCount::class,
        null,
        getUnreadCountLambda,
        singletonKind,
        emptyList()
    )
    val getUnreadCountFactory = V5.e_2(getUnreadCountDef)
    module.f(getUnreadCountFactory)
    if (module.e()) {
        module.g(getUnreadCountFactory)
    }
    S5.e_2(module, getUnreadCountFactory)

    val getInboxLambda: (b6.a_2, Y5.a_2) -> GetInbox = { scope, params ->
        provideGetInbox(scope, params)
    }
    val getInboxDef: S5.a_2<GetInbox> = S5.a_2(
        scopeRegistry.a(),
        GetInbox::class,
        null,
        getInboxLambda,
        singletonKind,
        emptyList()
    )
    val getInboxFactory = V5.e_2(getInboxDef)
    module.f(getInboxFactory)
    if (module.e()) {
        module.g(getInboxFactory)
    }
    S5.e_2(module, getInboxFactory)

    // The local is named getFans, but the class registered is GetItemFans. The class literal, not
    // the local name, is what reaches S5.a_2.
    val getFansLambda: (b6.a_2, Y5.a_2) -> GetItemFans = { scope, params ->
        provideGetItemFans(scope, params)
    }
    val getFansDef: S5.a_2<GetItemFans> = S5.a_2(
        scopeRegistry.a(),
        GetItemFans::class,
        null,
        getFansLambda,
        singletonKind,
        emptyList()
    )
    val getFansFactory = V5.e_2(getFansDef)
    module.f(getFansFactory)
    if (module.e()) {
        module.g(getFansFactory)
    }
    S5.e_2(module, getFansFactory)

    // GetUserProfileUseCase is registered apart from GetUserProfileUseCase2 above, each with its
    // own class literal and provider.
    val getUserProfileLambda: (b6.a_2, Y5.a_2) -> GetUserProfileUseCase = { scope, params ->
        provideGetUserProfileUseCase(scope, params)
    }
    val getUserProfileDef: S5.a_2<GetUserProfileUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetUserProfileUseCase::class,
        null,
        getUserProfileLambda,
        singletonKind,
        emptyList()
    )
    val getUserProfileFactory = V5.e_2(getUserProfileDef)
    module.f(getUserProfileFactory)
    if (module.e()) {
        module.g(getUserProfileFactory)
    }
    S5.e_2(module, getUserProfileFactory)

    // The local is named addTracks, and the class registered is AddTracksToPlaylistUseCase.
    val addTracksLambda: (b6.a_2, Y5.a_2) -> AddTracksToPlaylistUseCase = { scope, params ->
        provideAddTracksToPlaylistUseCase(scope, params)
    }
    val addTracksDef: S5.a_2<AddTracksToPlaylistUseCase> = S5.a_2(
        scopeRegistry.a(),
        AddTracksToPlaylistUseCase::class,
        null,
        addTracksLambda,
        singletonKind,
        emptyList()
    )
    val addTracksFactory = V5.e_2(addTracksDef)
    module.f(addTracksFactory)
    if (module.e()) {
        module.g(addTracksFactory)
    }
    S5.e_2(module, addTracksFactory)

    val fanMomentsLambda: (b6.a_2, Y5.a_2) -> GetFanMoments = { scope, params ->
        provideGetFanMoments(scope, params)
    }
    val fanMomentsDef: S5.a_2<GetFanMoments> = S5.a_2(
        scopeRegistry.a(),
        GetFanMoments::class,
        null,
        fanMomentsLambda,
        singletonKind,
        emptyList()
    )
    val fanMomentsFactory = V5.e_2(fanMomentsDef)
    module.f(fanMomentsFactory)
    if (module.e()) {
        module.g(fanMomentsFactory)
    }
    S5.e_2(module, fanMomentsFactory)

    val feedPageLambda: (b6.a_2, Y5.a_2) -> GetFeedPageUseCase = { scope, params ->
        provideGetFeedPageUseCase(scope, params)
    }
    val feedPageDef: S5.a_2<GetFeedPageUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetFeedPageUseCase::class,
        null,
        feedPageLambda,
        singletonKind,
        emptyList()
    )
    val feedPageFactory = V5.e_2(feedPageDef)
    module.f(feedPageFactory)
    if (module.e()) {
        module.g(feedPageFactory)
    }
    S5.e_2(module, feedPageFactory)

    val fanMomentDetailLambda: (b6.a_2, Y5.a_2) -> GetFanMomentDetail = { scope, params ->
        provideGetFanMomentDetail(scope, params)
    }
    val fanMomentDetailDef: S5.a_2<GetFanMomentDetail> = S5.a_2(
        scopeRegistry.a(),
        GetFanMomentDetail::class,
        null,
        fanMomentDetailLambda,
        singletonKind,
        emptyList()
    )
    val fanMomentDetailFactory = V5.e_2(fanMomentDetailDef)
    module.f(fanMomentDetailFactory)
    if (module.e()) {
        module.g(fanMomentDetailFactory)
    }
    S5.e_2(module, fanMomentDetailFactory)

    val artistMomentDetailLambda: (b6.a_2, Y5.a_2) -> GetArtistMomentDetailUseCase = { scope, params ->
        provideGetArtistMomentDetailUseCase(scope, params)
    }
    val artistMomentDetailDef: S5.a_2<GetArtistMomentDetailUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetArtistMomentDetailUseCase::class,
        null,
        artistMomentDetailLambda,
        singletonKind,
        emptyList()
    )
    val artistMomentDetailFactory = V5.e_2(artistMomentDetailDef)
    module.f(artistMomentDetailFactory)
    if (module.e()) {
        module.g(artistMomentDetailFactory)
    }
    S5.e_2(module, artistMomentDetailFactory)

    val updateItemListLambda: (b6.a_2, Y5.a_2) -> UpdateItemList = { scope, params ->
        provideUpdateItemList(scope, params)
    }
    val updateItemListDef: S5.a_2<UpdateItemList> = S5.a_2(
        scopeRegistry.a(),
        UpdateItemList::class,
        null,
        updateItemListLambda,
        singletonKind,
        emptyList()
    )
    val updateItemListFactory = V5.e_2(updateItemListDef)
    module.f(updateItemListFactory)
    if (module.e()) {
        module.g(updateItemListFactory)
    }
    S5.e_2(module, updateItemListFactory)

    val deleteMomentLambda: (b6.a_2, Y5.a_2) -> DeleteMomentUseCase = { scope, params ->
        provideDeleteMomentUseCase(scope, params)
    }
    val deleteMomentDef: S5.a_2<DeleteMomentUseCase> = S5.a_2(
        scopeRegistry.a(),
        DeleteMomentUseCase::class,
        null,
        deleteMomentLambda,
        singletonKind,
        emptyList()
    )
    val deleteMomentFactory = V5.e_2(deleteMomentDef)
    module.f(deleteMomentFactory)
    if (module.e()) {
        module.g(deleteMomentFactory)
    }
    S5.e_2(module, deleteMomentFactory)

    val subscriptionInfoLambda: (b6.a_2, Y5.a_2) -> SubscriptionInfo = { scope, params ->
        provideSubscriptionInfo(scope, params)
    }
    val subscriptionInfoDef: S5.a_2<SubscriptionInfo> = S5.a_2(
        scopeRegistry.a(),
        SubscriptionInfo::class,
        null,
        subscriptionInfoLambda,
        singletonKind,
        emptyList()
    )
    val subscriptionInfoFactory = V5.e_2(subscriptionInfoDef)
    module.f(subscriptionInfoFactory)
    if (module.e()) {
        module.g(subscriptionInfoFactory)
    }
    S5.e_2(module, subscriptionInfoFactory)

    val itemHolderLambda: (b6.a_2, Y5.a_2) -> ItemHolder = { scope, params ->
        provideItemHolder(scope, params)
    }
    val itemHolderDef: S5.a_2<ItemHolder> = S5.a_2(
        scopeRegistry.a(),
        ItemHolder::class,
        null,
        itemHolderLambda,
        singletonKind,
        emptyList()
    )
    val itemHolderFactory = V5.e_2(itemHolderDef)
    module.f(itemHolderFactory)
    if (module.e()) {
        module.g(itemHolderFactory)
    }
    S5.e_2(module, itemHolderFactory)

    val checkItemStateLambda: (b6.a_2, Y5.a_2) -> CheckItemState = { scope, params ->
        provideCheckItemState(scope, params)
    }
    val checkItemStateDef: S5.a_2<CheckItemState> = S5.a_2(
        scopeRegistry.a(),
        CheckItemState::class,
        null,
        checkItemStateLambda,
        singletonKind,
        emptyList()
    )
    val checkItemStateFactory = V5.e_2(checkItemStateDef)
    module.f(checkItemStateFactory)
    if (module.e()) {
        module.g(checkItemStateFactory)
    }
    S5.e_2(module, checkItemStateFactory)

    val channelMessagesLambda: (b6.a_2, Y5.a_2) -> GetChannelMessagesUseCase = { scope, params ->
        provideGetChannelMessagesUseCase(scope, params)
    }
    val channelMessagesDef: S5.a_2<GetChannelMessagesUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetChannelMessagesUseCase::class,
        null,
        channelMessagesLambda,
        singletonKind,
        emptyList()
    )
    val channelMessagesFactory = V5.e_2(channelMessagesDef)
    module.f(channelMessagesFactory)
    if (module.e()) {
        module.g(channelMessagesFactory)
    }
    S5.e_2(module, channelMessagesFactory)

    val getMessagesLambda: (b6.a_2, Y5.a_2) -> GetMessagesUseCase = { scope, params ->
        provideGetMessagesUseCase(scope, params)
    }
    val getMessagesDef: S5.a_2<GetMessagesUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetMessagesUseCase::class,
        null,
        getMessagesLambda,
        singletonKind,
        emptyList()
    )
    val getMessagesFactory = V5.e_2(getMessagesDef)
    module.f(getMessagesFactory)
    if (module.e()) {
        module.g(getMessagesFactory)
    }
    S5.e_2(module, getMessagesFactory)

    // GetMessageByIdUseCase, GetMessagesUseCase and GetMessageUseCase sit next to each other. Each
    // block pairs one class with one provider, and the near-identical names make a mismatched copy
    // easy to miss.
    val getMessageByIdLambda: (b6.a_2, Y5.a_2) -> GetMessageByIdUseCase = { scope, params ->
        provideGetMessageByIdUseCase(scope, params)
    }
    val getMessageByIdDef: S5.a_2<GetMessageByIdUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetMessageByIdUseCase::class,
        null,
        getMessageByIdLambda,
        singletonKind,
        emptyList()
    )
    val getMessageByIdFactory = V5.e_2(getMessageByIdDef)
    module.f(getMessageByIdFactory)
    if (module.e()) {
        module.g(getMessageByIdFactory)
    }
    S5.e_2(module, getMessageByIdFactory)

    val getMessageLambda: (b6.a_2, Y5.a_2) -> GetMessageUseCase = { scope, params ->
        provideGetMessageUseCase(scope, params)
    }
    val getMessageDef: S5.a_2<GetMessageUseCase> = S5.a_2(
        scopeRegistry.a(),
        GetMessageUseCase::class,
        null,
        getMessageLambda,
        singletonKind,
        emptyList()
    )
    val getMessageFactory = V5.e_2(getMessageDef)
    module.f(getMessageFactory)
    if (module.e()) {
        module.g(getMessageFactory)
    }
    S5.e_2(module, getMessageFactory)

    // The local is named deleteComment, and the class registered is DeleteMomentCommentUseCase.
    val deleteCommentLambda: (b6.a_2, Y5.a_2) -> DeleteMomentCommentUseCase = { scope, params ->
        provideDeleteMomentCommentUseCase(scope, params)
    }
    val deleteCommentDef: S5.a_2<DeleteMomentCommentUseCase> = S5.a_2(
        scopeRegistry.a(),
        DeleteMomentCommentUseCase::class,
        null,
        deleteCommentLambda,
        singletonKind,
        emptyList()
    )
    val deleteCommentFactory = V5.e_2(deleteCommentDef)
    module.f(deleteCommentFactory)
    if (module.e()) {
        module.g(deleteCommentFactory)
    }
    S5.e_2(module, deleteCommentFactory)

    // The local is named presence, and the class registered is UserPresenceUseCase.
    val presenceLambda: (b6.a_2, Y5.a_2) -> UserPresenceUseCase = { scope, params ->
        provideUserPresenceUseCase(scope, params)
    }
    val presenceDef: S5.a_2<UserPresenceUseCase> = S5.a_2(
        scopeRegistry.a(),
        UserPresenceUseCase::class,
        null,
        presenceLambda,
        singletonKind,
        emptyList()
    )
    val presenceFactory = V5.e_2(presenceDef)
    module.f(presenceFactory)
    if (module.e()) {
        module.g(presenceFactory)
    }
    S5.e_2(module, presenceFactory)

    // The local is named reportComment, and the class registered is ReportMomentComment.
    val reportCommentLambda: (b6.a_2, Y5.a_2) -> ReportMomentComment = { scope, params ->
        provideReportMomentComment(scope, params)
    }
    val reportCommentDef: S5.a_2<ReportMomentComment> = S5.a_2(
        scopeRegistry.a(),
        ReportMomentComment::class,
        null,
        reportCommentLambda,
        singletonKind,
        emptyList()
    )
    val reportCommentFactory = V5.e_2(reportCommentDef)
    module.f(reportCommentFactory)
    if (module.e()) {
        module.g(reportCommentFactory)
    }
    S5.e_2(module, reportCommentFactory)

    // The local is named relation, but the class registered is CheckRelation.
    val relationLambda: (b6.a_2, Y5.a_2) -> CheckRelation = { scope, params ->
        provideCheckRelation(scope, params)
    }
    val relationDef: S5.a_2<CheckRelation> = S5.a_2(
        scopeRegistry.a(),
        CheckRelation::class,
        null,
        relationLambda,
        singletonKind,
        emptyList()
    )
    val relationFactory = V5.e_2(relationDef)
    module.f(relationFactory)
    if (module.e()) {
        module.g(relationFactory)
    }
    S5.e_2(module, relationFactory)

    // FindUseCase is separate from FindByKeyUseCase, each with its own provider.
    val findLambda: (b6.a_2, Y5.a_2) -> FindUseCase = { scope, params ->
        provideFindUseCase(scope, params)
    }
    val findDef: S5.a_2<FindUseCase> = S5.a_2(
        scopeRegistry.a(),
        FindUseCase::class,
        null,
        findLambda,
        singletonKind,
        emptyList()
    )
    val findFactory = V5.e_2(findDef)
    module.f(findFactory)
    if (module.e()) {
        module.g(findFactory)
    }
    S5.e_2(module, findFactory)

    // DeleteMomentEmojiUseCase is distinct from DeleteEmojiUseCase, registered with its own
    // provider.
    val deleteMomentEmojiLambda: (b6.a_2, Y5.a_2) -> DeleteMomentEmojiUseCase = { scope, params ->
        provideDeleteMomentEmojiUseCase(scope, params)
    }
    val deleteMomentEmojiDef: S5.a_2<DeleteMomentEmojiUseCase> = S5.a_2(
        scopeRegistry.a(),
        DeleteMomentEmojiUseCase::class,
        null,
        deleteMomentEmojiLambda,
        singletonKind,
        emptyList()
    )
    val deleteMomentEmojiFactory = V5.e_2(deleteMomentEmojiDef)
    module.f(deleteMomentEmojiFactory)
    if (module.e()) {
        module.g(deleteMomentEmojiFactory)
    }
    S5.e_2(module, deleteMomentEmojiFactory)
}
