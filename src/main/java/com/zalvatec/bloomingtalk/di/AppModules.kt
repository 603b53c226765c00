/*
 * Declares the app's Koin modules inside the AppModules object and hands each one out through a
 * getter for the application to load. Each module is filled by a registration function. Some use
 * Koin's DSL (single, factory, viewModel), and two build BeanDefinition and SingleInstanceFactory
 * objects by hand. Every definition delegates to a private provider function or Definition value
 * that pulls its dependencies from the Scope by type. Requests flow from view models to use cases,
 * from use cases to the api.* repository interfaces bound in define, and from repositories to
 * Retrofit services. Those services come from a shared Retrofit and OkHttpClient whose
 * interceptors read PreferenceStore on each call. Koin resolves by declared type, so a provider's
 * return type, not its name, decides which get() it answers.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.eventbus.EventBus
import ai.lordevia.blooming.data.preference.Pref
import ai.lordevia.blooming.data.repository.AlarmRepositoryImpl
import ai.lordevia.blooming.data.repository.ArtistDmRepositoryImpl
import ai.lordevia.blooming.data.repository.ArtistRepositoryImpl
import ai.lordevia.blooming.data.repository.AuthRepositoryImpl
import ai.lordevia.blooming.data.repository.ChatRepositoryImpl
import ai.lordevia.blooming.data.repository.CollectedInfoRepositoryImpl
import ai.lordevia.blooming.data.repository.DmListRepositoryImpl
import ai.lordevia.blooming.data.repository.EventRepositoryImpl
import ai.lordevia.blooming.data.repository.FanQaRepositoryImpl
import ai.lordevia.blooming.data.repository.FreeBulkDmRepositoryImpl
import ai.lordevia.blooming.data.repository.GeoIpRepositoryImpl
import ai.lordevia.blooming.data.repository.MembershipRepositoryImpl
import ai.lordevia.blooming.data.repository.MomentRepositoryImpl
import ai.lordevia.blooming.data.repository.MusicRepositoryImpl
import ai.lordevia.blooming.data.repository.NoticeRepositoryImpl
import ai.lordevia.blooming.data.repository.OnboardingRepositoryImpl
import ai.lordevia.blooming.data.repository.PayLedgerRepositoryImpl
import ai.lordevia.blooming.data.repository.PersoSessionRepositoryImpl
import ai.lordevia.blooming.data.repository.PlayListRepositoryImpl
import ai.lordevia.blooming.data.repository.ReportRepositoryImpl
import ai.lordevia.blooming.data.repository.RewardRepositoryImpl
import ai.lordevia.blooming.data.repository.RoomRepositoryImpl
import ai.lordevia.blooming.data.repository.SpotifyRepositoryImpl
import ai.lordevia.blooming.data.repository.SubscribeRepositoryImpl
import ai.lordevia.blooming.data.repository.ToolVideoRepositoryImpl
import ai.lordevia.blooming.data.repository.UserRepositoryImpl
import ai.lordevia.blooming.data.repository.UtilRepositoryImpl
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
import ai.lordevia.blooming.data.room.AlarmDao
import ai.lordevia.blooming.data.room.AlarmDatabase
import ai.lordevia.blooming.data.room.ChatDatabase
import ai.lordevia.blooming.data.room.ChatDao
import ai.lordevia.blooming.data.room.RoomChatDao
import ai.lordevia.blooming.domain.usecase.AddCallUsageUseCase
import ai.lordevia.blooming.domain.usecase.AddMembersUseCase
import ai.lordevia.blooming.domain.usecase.AddPushNotiChannelUseCase
import ai.lordevia.blooming.domain.usecase.AddPushUseCase
import ai.lordevia.blooming.domain.usecase.AddTracksToPlaylistUseCase
import ai.lordevia.blooming.domain.usecase.ApproveItem
// stays out, ArtistFlagUseCase exists nowhere (README): import ai.lordevia.blooming.domain.usecase.ArtistFlagUseCase
import ai.lordevia.blooming.domain.usecase.BanUserUseCase
import ai.lordevia.blooming.domain.usecase.BlankUseCase
import ai.lordevia.blooming.domain.usecase.BlockUseCase
import ai.lordevia.blooming.domain.usecase.CallUseCase
import ai.lordevia.blooming.domain.usecase.ChannelStatusUseCase
import ai.lordevia.blooming.domain.usecase.ChargeUseCase
import ai.lordevia.blooming.domain.usecase.ChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.CheckInviteCode
import ai.lordevia.blooming.domain.usecase.CheckItemPair
import ai.lordevia.blooming.domain.usecase.CheckItemState
import ai.lordevia.blooming.domain.usecase.CheckMembershipUseCase
import ai.lordevia.blooming.domain.usecase.CheckRelation
import ai.lordevia.blooming.domain.usecase.CheckRelationUseCase
import ai.lordevia.blooming.domain.usecase.CheckTextUseCase
import ai.lordevia.blooming.domain.usecase.CheckUseCase
import ai.lordevia.blooming.domain.usecase.CheckVersionUseCase
import ai.lordevia.blooming.domain.usecase.ClaimRewardUseCase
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
import ai.lordevia.blooming.domain.usecase.DeleteChatUseCase
import ai.lordevia.blooming.domain.usecase.DeleteChatsUseCase
import ai.lordevia.blooming.domain.usecase.DeleteEmojiUseCase
import ai.lordevia.blooming.domain.usecase.DeleteFanCareUseCase
import ai.lordevia.blooming.domain.usecase.DeleteItems
import ai.lordevia.blooming.domain.usecase.DeleteMemoryUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMessageQueueUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMomentCommentUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMomentEmojiUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMomentUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMusicUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMuteChannelUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMutedChannelUseCase
import ai.lordevia.blooming.domain.usecase.DeleteUserUseCase
import ai.lordevia.blooming.domain.usecase.DisableMinorModeUseCase
import ai.lordevia.blooming.domain.usecase.EmptyUseCase
import ai.lordevia.blooming.domain.usecase.EmptyUseCase2
import ai.lordevia.blooming.domain.usecase.EnableMinorModeUseCase
import ai.lordevia.blooming.domain.usecase.EventLogUseCase
import ai.lordevia.blooming.domain.usecase.FanMomentHolder
import ai.lordevia.blooming.domain.usecase.FetchDetailUseCase
import ai.lordevia.blooming.domain.usecase.FindByKeyUseCase
import ai.lordevia.blooming.domain.usecase.FindUseCase
// stays out, FollowArtistUseCase exists nowhere (README): import ai.lordevia.blooming.domain.usecase.FollowArtistUseCase
import ai.lordevia.blooming.domain.usecase.GetAlarmsUseCase
import ai.lordevia.blooming.domain.usecase.GetAlipayOrderStringUseCase
import ai.lordevia.blooming.domain.usecase.GetAppleMusicTokenUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistContentByIdUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistContentDetailUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistMeUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistMomentDetailUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistProfileUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistSuggestionsUseCase
import ai.lordevia.blooming.domain.usecase.GetAudioDataUseCase
import ai.lordevia.blooming.domain.usecase.GetAuthTokenUseCase
import ai.lordevia.blooming.domain.usecase.GetCallArtistsUseCase
import ai.lordevia.blooming.domain.usecase.GetCallConfigUseCase
import ai.lordevia.blooming.domain.usecase.GetChallengeStatusUseCase
// stays out, GetChannelMembersUseCase exists nowhere (README): import ai.lordevia.blooming.domain.usecase.GetChannelMembersUseCase
import ai.lordevia.blooming.domain.usecase.GetChannelMessagesUseCase
import ai.lordevia.blooming.domain.usecase.GetChannelStatusUseCase
import ai.lordevia.blooming.domain.usecase.GetChannelUseCase
import ai.lordevia.blooming.domain.usecase.GetChannelUsersUseCase
import ai.lordevia.blooming.domain.usecase.GetChatHeartUseCase
import ai.lordevia.blooming.domain.usecase.GetChatHistoryUseCase
import ai.lordevia.blooming.domain.usecase.GetChatUseCase
import ai.lordevia.blooming.domain.usecase.GetChatroomsByArtistUseCase
import ai.lordevia.blooming.domain.usecase.GetCompanionChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.GetCompanionHistoryUseCase
import ai.lordevia.blooming.domain.usecase.GetConfigUseCase
import ai.lordevia.blooming.domain.usecase.GetDrafts
import ai.lordevia.blooming.domain.usecase.GetDraftsUseCase
import ai.lordevia.blooming.domain.usecase.GetFanCareRepliesUseCase
import ai.lordevia.blooming.domain.usecase.GetFanCareUseCase
import ai.lordevia.blooming.domain.usecase.GetFanMomentDetail
import ai.lordevia.blooming.domain.usecase.GetFanMoments
import ai.lordevia.blooming.domain.usecase.GetFeedPageUseCase
import ai.lordevia.blooming.domain.usecase.GetFreeTrialInfo
import ai.lordevia.blooming.domain.usecase.GetGeoIsoCodeUseCase
import ai.lordevia.blooming.domain.usecase.GetHeartLevel
import ai.lordevia.blooming.domain.usecase.GetHelloAudioUseCase
import ai.lordevia.blooming.domain.usecase.GetInbox
import ai.lordevia.blooming.domain.usecase.GetItemById
import ai.lordevia.blooming.domain.usecase.GetItemByKey
import ai.lordevia.blooming.domain.usecase.GetItemDetail
import ai.lordevia.blooming.domain.usecase.GetItemFans
import ai.lordevia.blooming.domain.usecase.GetItemInfo
import ai.lordevia.blooming.domain.usecase.GetItemsById
import ai.lordevia.blooming.domain.usecase.GetListItems
import ai.lordevia.blooming.domain.usecase.GetMediaUrlUseCase
import ai.lordevia.blooming.domain.usecase.GetMembershipDetailUseCase
import ai.lordevia.blooming.domain.usecase.GetMembershipSuggestionsUseCase
import ai.lordevia.blooming.domain.usecase.GetMembershipUseCase
import ai.lordevia.blooming.domain.usecase.GetMembershipsUseCase
import ai.lordevia.blooming.domain.usecase.GetMemoriesUseCase
import ai.lordevia.blooming.domain.usecase.GetMessageByIdUseCase
import ai.lordevia.blooming.domain.usecase.GetMessageQueueUseCase
import ai.lordevia.blooming.domain.usecase.GetMessageUseCase
import ai.lordevia.blooming.domain.usecase.GetMessagesUseCase
import ai.lordevia.blooming.domain.usecase.GetMomentArtistsUseCase
import ai.lordevia.blooming.domain.usecase.GetMomentCommentsUseCase
import ai.lordevia.blooming.domain.usecase.GetMomentsUseCase
import ai.lordevia.blooming.domain.usecase.GetMutedChannelListUseCase
import ai.lordevia.blooming.domain.usecase.GetMutedChannelsUseCase
import ai.lordevia.blooming.domain.usecase.GetMyRewardDetailUseCase
import ai.lordevia.blooming.domain.usecase.GetMyRewardsUseCase
import ai.lordevia.blooming.domain.usecase.GetNoticeDetailUseCase
import ai.lordevia.blooming.domain.usecase.GetNoticePopupsUseCase
import ai.lordevia.blooming.domain.usecase.GetNoticesUseCase
import ai.lordevia.blooming.domain.usecase.GetNudgeStatusUseCase
import ai.lordevia.blooming.domain.usecase.GetPagedEntriesUseCase
import ai.lordevia.blooming.domain.usecase.GetPagedItems
import ai.lordevia.blooming.domain.usecase.GetPagedList
import ai.lordevia.blooming.domain.usecase.GetPagedListUseCase
import ai.lordevia.blooming.domain.usecase.GetPairUseCase
import ai.lordevia.blooming.domain.usecase.GetPayLedgerUseCase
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
import ai.lordevia.blooming.domain.usecase.GetVoiceNudgeUseCase
import ai.lordevia.blooming.domain.usecase.GetVoiceUseCase
import ai.lordevia.blooming.domain.usecase.GetWechatPrepayIdUseCase
import ai.lordevia.blooming.domain.usecase.HeartBeatUseCase
import ai.lordevia.blooming.domain.usecase.HeartLevelHolder
import ai.lordevia.blooming.domain.usecase.HideMomentUseCase
import ai.lordevia.blooming.domain.usecase.IsArtistFollowedUseCase
import ai.lordevia.blooming.domain.usecase.ItemHolder
import ai.lordevia.blooming.domain.usecase.LeaveChannel
import ai.lordevia.blooming.domain.usecase.LeaveChannelUseCase
import ai.lordevia.blooming.domain.usecase.LikeMomentUseCase
import ai.lordevia.blooming.domain.usecase.LogDraftSelectionUseCase
import ai.lordevia.blooming.domain.usecase.LoginTencentUseCase
// stays out (LongClickSource is ChatAnchor; nothing injects it): import ai.lordevia.blooming.domain.usecase.LongClickSource
import ai.lordevia.blooming.domain.usecase.ManageMembersUseCase
import ai.lordevia.blooming.domain.usecase.MuteChannel
import ai.lordevia.blooming.domain.usecase.MuteChannelByFan
import ai.lordevia.blooming.domain.usecase.MuteChannelByFanUseCase
import ai.lordevia.blooming.domain.usecase.MuteChannelUseCase
import ai.lordevia.blooming.domain.usecase.QueryItemsUseCase
import ai.lordevia.blooming.domain.usecase.RemovePushNotiChannelUseCase
import ai.lordevia.blooming.domain.usecase.SubmitDetailForm
import ai.lordevia.blooming.domain.usecase.ReportCallSession
import ai.lordevia.blooming.domain.usecase.ReportHistoryUseCase
import ai.lordevia.blooming.domain.usecase.ReportMomentComment
import ai.lordevia.blooming.domain.usecase.ReportMomentUseCase
import ai.lordevia.blooming.domain.usecase.ReportUserUseCase
import ai.lordevia.blooming.domain.usecase.RepositoryHolder
import ai.lordevia.blooming.domain.usecase.RepositoryHolderUseCase
import ai.lordevia.blooming.domain.usecase.ResetSecretMemoryUseCase
import ai.lordevia.blooming.domain.usecase.ResetUseCase
// stays out, ResultValue exists nowhere (README): import ai.lordevia.blooming.domain.usecase.ResultValue
import ai.lordevia.blooming.domain.usecase.SaveFileUseCase
import ai.lordevia.blooming.domain.usecase.SaveFlagsUseCase
import ai.lordevia.blooming.domain.usecase.SearchArtistsUseCase
import ai.lordevia.blooming.domain.usecase.SearchMusicUseCase
import ai.lordevia.blooming.domain.usecase.SelectFasterServerUseCase
import ai.lordevia.blooming.domain.usecase.SendAnniversaryMessageUseCase
import ai.lordevia.blooming.domain.usecase.SendArtistHeartBeatUseCase
import ai.lordevia.blooming.domain.usecase.SendChatUseCase
import ai.lordevia.blooming.domain.usecase.SendCompanionChatUseCase
import ai.lordevia.blooming.domain.usecase.SendEmojiUseCase
import ai.lordevia.blooming.domain.usecase.SendFanCareDMUseCase
import ai.lordevia.blooming.domain.usecase.SendFanCareUseCase
import ai.lordevia.blooming.domain.usecase.SendFormDataUseCase
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import ai.lordevia.blooming.domain.usecase.SendReminderGreetingUseCase
import ai.lordevia.blooming.domain.usecase.SendUseCase
import ai.lordevia.blooming.domain.usecase.SendVoiceUseCase
import ai.lordevia.blooming.domain.usecase.SessionStubUseCase
import ai.lordevia.blooming.domain.usecase.SetArtistFlagUseCase
import ai.lordevia.blooming.domain.usecase.SetChannelFlagUseCase
import ai.lordevia.blooming.domain.usecase.SetChatRateUseCase
import ai.lordevia.blooming.domain.usecase.SetContentsEnabledUseCase
import ai.lordevia.blooming.domain.usecase.SetDeviceTokenUseCase
import ai.lordevia.blooming.domain.usecase.SetEnabledUseCase
import ai.lordevia.blooming.domain.usecase.SetItemFlag
import ai.lordevia.blooming.domain.usecase.SkipShippingInfoUseCase
import ai.lordevia.blooming.domain.usecase.SortItemsUseCase
import ai.lordevia.blooming.domain.usecase.StubUseCase
import ai.lordevia.blooming.domain.usecase.SubmitFormUseCase
import ai.lordevia.blooming.domain.usecase.SubmitReport
import ai.lordevia.blooming.domain.usecase.SubmitReportUseCase
import ai.lordevia.blooming.domain.usecase.SubmitRequestUseCase
import ai.lordevia.blooming.domain.usecase.SubmitShippingInfoUseCase
import ai.lordevia.blooming.domain.usecase.SubmitUseCase
import ai.lordevia.blooming.domain.usecase.SubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.SubscribeMembershipUseCase
import ai.lordevia.blooming.domain.usecase.SubscribeUseCase
// stays out, SubscriptionInfo exists nowhere (README): import ai.lordevia.blooming.domain.usecase.SubscriptionInfo
import ai.lordevia.blooming.domain.usecase.TranslateTextUseCase
import ai.lordevia.blooming.domain.usecase.TranslateUseCase
import ai.lordevia.blooming.domain.usecase.UnSubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.UnSubscribeUseCase
// stays out, UnfollowArtistUseCase exists nowhere (README): import ai.lordevia.blooming.domain.usecase.UnfollowArtistUseCase
import ai.lordevia.blooming.domain.usecase.UnmuteChannelByFanUseCase
import ai.lordevia.blooming.domain.usecase.UnmuteChannelUseCase
import ai.lordevia.blooming.domain.usecase.UnsubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.UpdateAliasUseCase
import ai.lordevia.blooming.domain.usecase.UpdateCallSessionUseCase
import ai.lordevia.blooming.domain.usecase.UpdateChannelInfoUseCase
import ai.lordevia.blooming.domain.usecase.UpdateChannelUseCase
import ai.lordevia.blooming.domain.usecase.UpdateItemList
import ai.lordevia.blooming.domain.usecase.UpdateItemStatus
import ai.lordevia.blooming.domain.usecase.UpdateItemsUseCase
import ai.lordevia.blooming.domain.usecase.UpdateMemoryUseCase
import ai.lordevia.blooming.domain.usecase.UpdateProfileDetails
import ai.lordevia.blooming.domain.usecase.UpdateProfileUseCase
import ai.lordevia.blooming.domain.usecase.UpdateSettingsUseCase
import ai.lordevia.blooming.domain.usecase.UpdateUserProfileUseCase
import ai.lordevia.blooming.domain.usecase.UpdateViewTime
import ai.lordevia.blooming.domain.usecase.UpdateViewTimeUseCase
import ai.lordevia.blooming.domain.usecase.UploadCallFileUseCase
import ai.lordevia.blooming.domain.usecase.UploadFile
// stays out, UserChatUseCase exists nowhere (README): import ai.lordevia.blooming.domain.usecase.UserChatUseCase
import ai.lordevia.blooming.domain.usecase.UserInfoUseCase
import ai.lordevia.blooming.domain.usecase.UserPresenceUseCase
import ai.lordevia.blooming.domain.usecase.ValidateCodeUseCase
import ai.lordevia.blooming.domain.usecase.ValidateInput
import ai.lordevia.blooming.domain.usecase.VerifyMinorModePasswordUseCase
import ai.lordevia.blooming.domain.usecase.room.AddAlarmUseCase
import ai.lordevia.blooming.domain.usecase.room.AddMessageToChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.room.CreateChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.room.DeleteAlarmListUseCase
import ai.lordevia.blooming.domain.usecase.room.DeleteMessageChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.room.GetAlarmListUseCase
import ai.lordevia.blooming.domain.usecase.room.GetMessageForChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.spotify.GetSpotifyUserProfileUseCase
import android.content.Context
import android.media.AudioManager
import androidx.room.Room
import api.AlarmApi
import api.ArtistApi
import api.CallUsageApi
import api.ChallengeStatusSource
import api.ChatApi
import api.ConfigProvider
import api.ContentFilter
import api.EventApi
import api.FanQaService
import api.InviteService
import api.LocalStore
import api.LyricsApi
import api.MediaApi
import api.MembershipService
import api.MemoryApi
import api.MomentService
import api.MusicSearchService
import api.NoticeService
import api.NudgeService
import api.PlaylistService
import api.RecommendationApi
import api.RewardApi
import api.RewardService
import api.SessionApi
import api.TokenProvider
import api.ToolVideoRepository
import api.UserProfileService
import chat.viewmodel.MediaActionViewModel
import chat.viewmodel.MediaActionViewModelCopy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.instacart.library.truetime.TrueTime
import com.renronor.vad.silero.Vad
import com.renronor.vad.silero.VadSilero
import com.renronor.vad.silero.config.FrameSize
import com.renronor.vad.silero.config.Mode
import com.renronor.vad.silero.config.SampleRate
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMOfflinePushManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalvatec.bloomingtalk.BuildConfig
import com.zalvatec.bloomingtalk.account.DeleteAccountViewModel
import com.zalvatec.bloomingtalk.addfriend.viewmodel.AddFriendViewModel
import com.zalvatec.bloomingtalk.artistcontent.viewmodel.ArtistContentViewModel
import com.zalvatec.bloomingtalk.artistdm.ArtistDmViewModel
import com.zalvatec.bloomingtalk.artistme.ArtistMeViewModel
import com.zalvatec.bloomingtalk.artistmoment.ArtistMomentViewModel
import com.zalvatec.bloomingtalk.artistprofile.fan.viewmodel.ArtistProfileViewModel
import com.zalvatec.bloomingtalk.artistprofile.my.viewmodel.MyProfileViewModel
import com.zalvatec.bloomingtalk.auth.LaunchSessionProvider
import com.zalvatec.bloomingtalk.auth.PrefsKeyValueStore
import com.zalvatec.bloomingtalk.auth.SessionStore
import com.zalvatec.bloomingtalk.auth.buildDeviceName
import com.zalvatec.bloomingtalk.base.BaseViewModel
import com.zalvatec.bloomingtalk.bulkdm.SendBulkDmViewModel
import com.zalvatec.bloomingtalk.call.ArtistCallViewModel
import com.zalvatec.bloomingtalk.chat.ChatAudioPlayer
import com.zalvatec.bloomingtalk.chat.viewmodel.ArtistChatViewModel
import com.zalvatec.bloomingtalk.chat.viewmodel.ChatAliasViewModel
import com.zalvatec.bloomingtalk.chat.viewmodel.ChatViewModel
import com.zalvatec.bloomingtalk.chat.viewmodel.NormalChatViewModel
import com.zalvatec.bloomingtalk.chat.viewmodel.SecretChatViewModel
import com.zalvatec.bloomingtalk.collectedinfo.viewmodel.CollectedInfoDetailViewModel
import com.zalvatec.bloomingtalk.companion.viewmodel.CompanionChatViewModel
import com.zalvatec.bloomingtalk.dmlist.DmListDeps
import com.zalvatec.bloomingtalk.dmlist.DmListEventLogger
import com.zalvatec.bloomingtalk.dmlist.DmListStore
import com.zalvatec.bloomingtalk.dmlist.PrefsDmListStore
import com.zalvatec.bloomingtalk.dmlist.viewmodel.DmListViewModel
import com.zalvatec.bloomingtalk.fancall.CallEngine
import com.zalvatec.bloomingtalk.fancall.ToolVideoCache
import com.zalvatec.bloomingtalk.fancall.audio.VoiceRecorder
import com.zalvatec.bloomingtalk.fancall.event.CallLifecycleLogger
import com.zalvatec.bloomingtalk.fancall.history.CallHistoryViewModel
import com.zalvatec.bloomingtalk.fancall.search.viewmodel.CallSearchViewModel
import com.zalvatec.bloomingtalk.fancall.tab.viewmodel.CallTabViewModel
import com.zalvatec.bloomingtalk.fancall.viewmodel.CallViewModel
import com.zalvatec.bloomingtalk.group.tab.ArtistGroupDmViewModel
import com.zalvatec.bloomingtalk.group.tab.QuestionTooltipStore
import com.zalvatec.bloomingtalk.group.viewmodel.ArtistGroupChatViewModel
import com.zalvatec.bloomingtalk.group.viewmodel.FanCareReplyViewModel
import com.zalvatec.bloomingtalk.home.viewmodel.HomeViewModel
import com.zalvatec.bloomingtalk.home.viewmodel.MainViewModel
import com.zalvatec.bloomingtalk.library.viewmodel.LibraryViewModel
import com.zalvatec.bloomingtalk.me.MeEventLogger
import com.zalvatec.bloomingtalk.me.PrefRewardsStateStore
import com.zalvatec.bloomingtalk.me.RewardsStateStore
import com.zalvatec.bloomingtalk.me.viewmodel.MeViewModel
import com.zalvatec.bloomingtalk.membershiplist.viewmodel.ArtistMembershipListViewModel
import com.zalvatec.bloomingtalk.memory.viewmodel.MemoryViewModel
import com.zalvatec.bloomingtalk.minormode.MinorModeViewModel
import com.zalvatec.bloomingtalk.moment.commentdetail.viewmodel.MomentCommentDetailViewModel
import com.zalvatec.bloomingtalk.moment.common.CommentTranslator
import com.zalvatec.bloomingtalk.moment.detail.artist.viewmodel.ArtistMomentDetailViewModel
import com.zalvatec.bloomingtalk.moment.detail.fan.viewmodel.FanMomentDetailViewModel
import com.zalvatec.bloomingtalk.moment.feed.viewmodel.MomentFeedViewModel
import com.zalvatec.bloomingtalk.moment.post.viewmodel.MomentPostViewModel
import com.zalvatec.bloomingtalk.music.sheet.MusicSearchViewModel
import com.zalvatec.bloomingtalk.muted.viewmodel.MutedChannelListViewModel
import com.zalvatec.bloomingtalk.notice.viewmodel.NoticeDetailViewModel
import com.zalvatec.bloomingtalk.notice.viewmodel.NoticeViewModel
// stays out, NoticeDetailViewModel2 exists nowhere (README): import com.zalvatec.bloomingtalk.notice.viewmodel.NoticeDetailViewModel2
import com.zalvatec.bloomingtalk.onboarding.AppEnvironment
import com.zalvatec.bloomingtalk.onboarding.OnboardingEventLogger
import com.zalvatec.bloomingtalk.onboarding.OnboardingLocalStore
import com.zalvatec.bloomingtalk.onboarding.PreferenceOnboardingStore
import com.zalvatec.bloomingtalk.onboarding.phone.PhoneAttemptStore
import com.zalvatec.bloomingtalk.onboarding.phone.PhoneNumberFormatter
import com.zalvatec.bloomingtalk.onboarding.viewmodel.OnboardingViewModel
import com.zalvatec.bloomingtalk.payment.MembershipPaymentHelper
import com.zalvatec.bloomingtalk.perso.PersoPlatformApi
import com.zalvatec.bloomingtalk.perso.PersoSessionFactory
import com.zalvatec.bloomingtalk.playlist.PlaylistViewModel
import com.zalvatec.bloomingtalk.profile.viewmodel.ProfileViewModel
import com.zalvatec.bloomingtalk.purchasehistory.viewmodel.PurchaseHistoryViewModel
import com.zalvatec.bloomingtalk.qna.ArtistFanQnaAnswerViewModel
import com.zalvatec.bloomingtalk.qna.ArtistFanQnaViewModel
import com.zalvatec.bloomingtalk.qna.ArtistFanQnaViewModel2
import com.zalvatec.bloomingtalk.region.PreferenceRegionStore
import com.zalvatec.bloomingtalk.region.RegionManager
import com.zalvatec.bloomingtalk.region.RegionResolver
import com.zalvatec.bloomingtalk.reminder.ExactAlarmPermissionHelper
import com.zalvatec.bloomingtalk.reminder.ReminderSync
import com.zalvatec.bloomingtalk.reminder.ReminderVoiceCache
import com.zalvatec.bloomingtalk.reminder.sheet.ReminderSheetViewModel
import com.zalvatec.bloomingtalk.reminder.viewmodel.ReminderViewModel
import com.zalvatec.bloomingtalk.report.viewmodel.ReportViewModel
import com.zalvatec.bloomingtalk.reward.viewmodel.RewardDetailViewModel
import com.zalvatec.bloomingtalk.shipping.viewmodel.ShippingInfoInputViewModel
import com.zalvatec.bloomingtalk.splash.SplashViewModel
import com.zalvatec.bloomingtalk.spotify.SpotifyConnectViewModel
import com.zalvatec.bloomingtalk.usersummary.viewmodel.UserSummaryViewModel
import com.zalvatec.bloomingtalk.util.AlarmScheduler
import com.zalvatec.bloomingtalk.util.BillingManager
// stays out, DeviceInfo exists nowhere (README): import com.zalvatec.bloomingtalk.util.DeviceInfo
import com.zalvatec.bloomingtalk.util.DomainRewriteInterceptor
import com.zalvatec.bloomingtalk.util.FreeTrialStore
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.LoggingInterceptor
import com.zalvatec.bloomingtalk.util.RegionChecker
import com.zalvatec.bloomingtalk.util.ServiceRestrictionInterceptor
import com.zalvatec.bloomingtalk.util.TimeoutLoggingInterceptor
// stays out, getStringPref exists nowhere (README): import com.zalvatec.bloomingtalk.util.getStringPref
import com.zalvatec.bloomingtalk.wxapi.WechatApiWrapper
import io.sentry.Sentry
import io.sentry.android.core.SentryLogcatAdapter
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import network.RetryInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import prefs.PreferenceStore
import profile2.UserProfileFetcher
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import usecase.DeleteAllMemoriesUseCase
import usecase.EditMemoryUseCase
import usecase.GetGroupedMemoriesUseCase
import usecase.SaveMemoriesUseCase
import usecase.SearchMemoriesUseCase
import usecase.UpdateMemoryMetaUseCase

// Builds the dependency-injection modules and the factory functions that create repositories,
// use cases, view models, and the network client and Retrofit stack.
object AppModules {

    /**
     * module { } runs registerViewModels at once, while AppModules is being initialized. The
     * viewModel lambdas it records run only when Koin resolves a view model. By then every later
     * val in this object is set, including the Definition values several view models delegate to.
     */
    private val viewModelModule: Module = module { registerViewModels(this) }
    /**
     * Holds the two Room databases and three DAOs from registerDatabases. The DAO definitions
     * fetch their database from this same module, so the DAOs resolve only when the database
     * definitions are loaded too.
     */
    private val roomModule: Module = module { registerDatabases(this) }
    /**
     * Filled by appModule, which first runs registerUseCaseSingletons and then adds its own single
     * definitions, so both sets of use cases live in this one Module object.
     */
    private val useCaseModule: Module = module { appModule(this) }

    /**
     * Returns tencentModule, the same Module instance getTencentModule returns, holding the V2TIM
     * config, manager and offline push manager singletons.
     */
    fun getImModule(): Module = tencentModule
    /**
     * Returns the use case module. View model definitions resolve many of their constructor
     * arguments from here, so the view model module alone cannot satisfy them.
     */
    fun getUseCaseModule(): Module = useCaseModule
    /**
     * Returns viewModelModule. Its definitions only pull dependencies, so the modules that provide
     * use cases, stores and repositories have to be loaded alongside it.
     */
    fun getViewModelModule(): Module = viewModelModule
    /**
     * Returns roomModule with ChatDatabase, ChatDao, RoomChatDao, AlarmDatabase and AlarmDao, all
     * registered as singletons.
     */
    fun getRoomModule(): Module = roomModule
    /**
     * Returns retrofitModule. It holds the interceptors, Gson, the shared OkHttpClient and
     * Retrofit, and every Retrofit service interface registered in this object, each as a
     * singleton.
     */
    fun getRetrofitModule(): Module = retrofitModule
    /**
     * Returns prefModule with the PreferenceStore and Pref singletons. Interceptors, stores and
     * many providers here call get<PreferenceStore>(), so they resolve only with this module
     * loaded.
     */
    fun getPrefModule(): Module = prefModule
    /**
     * Returns repositoryModule. It holds the api.* bindings made by define, the RoomRepository
     * alias made there, and whatever RepositoryModule registers into the same Module.
     */
    fun getRepositoryModule(): Module = repositoryModule
    /**
     * Returns billingModule, a single BillingManager constructed on the Android context.
     */
    fun getBillingModule(): Module = billingModule
    /**
     * Returns eventBusModule, whose one EventBus instance ArtistMomentViewModel receives through
     * get<EventBus>().
     */
    fun getEventBusModule(): Module = eventBusModule
    /**
     * Same object getImModule returns, so callers get identical definitions whichever getter they
     * use.
     */
    fun getTencentModule(): Module = tencentModule
    /**
     * Returns alarmManagerModule with the ReminderVoiceCache, AlarmScheduler,
     * ExactAlarmPermissionHelper and ReminderSync singletons, registered in that order by
     * reminderDefinitions.
     */
    fun getAlarmManagerModule(): Module = alarmManagerModule
    /**
     * Returns wechatModule, which holds the single WechatApiWrapper built by
     * provideWechatApiWrapper.
     */
    fun getWechatModule(): Module = wechatModule
    /**
     * Returns holderModule: the UI-level stores, region and session helpers, DM list and
     * onboarding objects that registerCommonDefinitions declares.
     */
    fun getHolderModule(): Module = holderModule
    /**
     * Returns audioManagerModule. It holds the AudioManager, one shared VadSilero, and two
     * function-typed singletons that build a new VoiceRecorder or VadSilero per call.
     */
    fun getAudioManagerModule(): Module = audioManagerModule

    // ── Network ──────────────────────────────────────────────────────────────

    private fun createUserRepository(scope: Scope, params: ParametersHolder): CallUsageApi =
        CollectedInfoRepositoryImpl(scope.get(UserAPI::class))

    /**
     * Builds AlarmRepositoryImpl over the AlarmAPI singleton. define binds it as AlarmApi, the
     * type DeleteAlarm requests with get<AlarmApi>().
     */
    private fun createAlarmRepository(scope: Scope, params: ParametersHolder): AlarmApi =
        AlarmRepositoryImpl(scope.get(AlarmAPI::class))

    /**
     * Builds NoticeRepositoryImpl over NoticeAPI. define binds it as NoticeService, which
     * createGetNoticePopupsUseCase asks for by explicit type argument.
     */
    private fun createNoticeRepository(scope: Scope, params: ParametersHolder): NoticeService =
        NoticeRepositoryImpl(scope.get(NoticeAPI::class))

    /**
     * Builds MusicRepositoryImpl over MusicAPI and returns it as MusicSearchService, the type
     * provideSearchMusicUseCase resolves by KClass.
     */
    private fun createMusicRepository(scope: Scope, params: ParametersHolder): MusicSearchService =
        MusicRepositoryImpl(scope.get(MusicAPI::class))

    /**
     * Builds PlayListRepositoryImpl over PlayListAPI as PlaylistService, the dependency
     * GetPlayListUseCase asks for with get<PlaylistService>().
     */
    private fun createPlayListRepository(scope: Scope, params: ParametersHolder): PlaylistService =
        PlayListRepositoryImpl(scope.get(PlayListAPI::class))

    /**
     * Creates a new V2TIMSDKConfig each time it runs and attaches an ImLogListener to receive the
     * SDK's log output. tencentDefinitions wraps it in single, so one config object serves the
     * app.
     */
    private fun createImSdkConfig(scope: Scope, params: ParametersHolder): V2TIMSDKConfig =
        V2TIMSDKConfig().apply { logListener = ImLogListener() }

    /**
     * Returns the IM SDK's own process-wide instance. The Koin single only caches that reference,
     * so get<V2TIMManager>() and V2TIMManager.getInstance() yield the same object.
     */
    private fun createImManager(scope: Scope, params: ParametersHolder): V2TIMManager =
        V2TIMManager.getInstance()

    /**
     * Obtained from the SDK's static accessor rather than constructed here, and cached as a
     * singleton by tencentDefinitions.
     */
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
                val token = prefStore.getStringOrNull("USER_TOKEN").orEmpty()
                // chain.request() is the request as handed on by the four interceptors added
                // before this lambda, so any rewrite the domain interceptor made is kept when the
                // header is added.
                val original = chain.request()
                // newBuilder copies the request, and header() replaces any Authorization value
                // already present instead of adding a second one. When no USER_TOKEN is stored,
                // orEmpty turns null into an empty token, so the header is still sent with the
                // Bearer prefix and nothing after it.
                val requestBuilder = original.newBuilder()
                    .header("Authorization", "Bearer $token")
                // The token is read from PreferenceStore on every request, so a token saved after
                // this client was built is used by the next call. Unlike provideHttpClient, this
                // chain has no RetryInterceptor, and its timeouts are in minutes: createUtilApi
                // passes 3 (180 seconds) and createCallUploadApi passes 20 (1200 seconds).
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

    private fun provideChatRoomUseCase(scope: Scope, params: ParametersHolder): ChatRoomUseCase =
        ChatRoomUseCase(scope.get(ChatApi::class))

    /**
     * Wraps the ChatApi singleton, which define answers with ChatRepositoryImpl, fetched by
     * KClass. registerUseCaseSingletons keeps the resulting QueryItemsUseCase as a singleton.
     */
    private fun provideQueryItemsUseCase(scope: Scope, params: ParametersHolder): QueryItemsUseCase =
        QueryItemsUseCase(scope.get(ChatApi::class))

    /**
     * MusicSearchViewModel receives the SearchMusicUseCase singleton. It is registered through
     * viewModel, so each view model owner gets its own instance while all of them share the one
     * use case.
     */
    private fun createMusicSheetViewModel(scope: Scope, params: ParametersHolder): MusicSearchViewModel =
        MusicSearchViewModel(scope.get(SearchMusicUseCase::class))

    /**
     * GetItemDetail over ChatApi. The same ChatRepositoryImpl also backs ChatRoomUseCase,
     * QueryItemsUseCase and the other ChatApi use cases in this object.
     */
    private fun provideGetItemDetail(scope: Scope, params: ParametersHolder): GetItemDetail =
        GetItemDetail(scope.get(ChatApi::class))

    /**
     * GetNudgeStatusUseCase over NudgeService, which define resolves to FreeBulkDmRepositoryImpl;
     * ResetUseCase receives that same repository instance.
     */
    private fun provideGetNudgeStatusUseCase(scope: Scope, params: ParametersHolder): GetNudgeStatusUseCase =
        GetNudgeStatusUseCase(scope.get(NudgeService::class))

    /**
     * Resolves ArtistApi, bound in define to UserRepositoryImpl, the same repository instance
     * SearchArtistsUseCase receives.
     */
    private fun provideGetCallArtistsUseCase(scope: Scope, params: ParametersHolder): GetCallArtistsUseCase =
        GetCallArtistsUseCase(scope.get(ArtistApi::class))

    /**
     * Resolves MediaApi, which define answers with UtilRepositoryImpl built on one resolved
     * dependency and the Android context.
     */
    private fun provideGetAppleMusicTokenUseCase(scope: Scope, params: ParametersHolder): GetAppleMusicTokenUseCase =
        GetAppleMusicTokenUseCase(scope.get(MediaApi::class))

    /**
     * ChannelStatusUseCase over ChatApi. It is a separate class from GetChannelStatusUseCase,
     * which registerUseCaseSingletons also registers from a Definition value.
     */
    private fun provideChannelStatusUseCase(scope: Scope, params: ParametersHolder): ChannelStatusUseCase =
        ChannelStatusUseCase(scope.get(ChatApi::class))

    /**
     * ResetSecretMemoryUseCase over ChatApi; a different class from ResetUseCase, which is built
     * over NudgeService instead.
     */
    private fun provideResetSecretMemoryUseCase(scope: Scope, params: ParametersHolder): ResetSecretMemoryUseCase =
        ResetSecretMemoryUseCase(scope.get(ChatApi::class))

    /**
     * SearchArtistsUseCase over ArtistApi, which define answers with UserRepositoryImpl.
     */
    private fun provideSearchArtistsUseCase(scope: Scope, params: ParametersHolder): SearchArtistsUseCase =
        SearchArtistsUseCase(scope.get(ArtistApi::class))

    /**
     * DeleteFanCareUseCase over ChatApi, resolved by KClass.
     */
    private fun provideDeleteFanCareUseCase(scope: Scope, params: ParametersHolder): DeleteFanCareUseCase =
        DeleteFanCareUseCase(scope.get(ChatApi::class))

    /**
     * FanCareReplyViewModel receives the ChatRoomUseCase and MuteChannel singletons in that
     * positional order. MuteChannel is a different class from MuteChannelUseCase in appModule.
     */
    private fun createGroupViewModel2(scope: Scope, params: ParametersHolder): FanCareReplyViewModel =
        FanCareReplyViewModel(scope.get(ChatRoomUseCase::class), scope.get(MuteChannel::class))

    /**
     * registerViewModels registers this with factory, so each resolution builds a new
     * ChatAudioPlayer and no two consumers receive the same instance through Koin.
     */
    private fun createChatHandler(scope: Scope, params: ParametersHolder): ChatAudioPlayer =
        ChatAudioPlayer()

    /**
     * Returns ResetUseCase backed by NudgeService.
     */
    private fun provideResetUseCase(scope: Scope, params: ParametersHolder): ResetUseCase =
        ResetUseCase(scope.get(NudgeService::class))

    /**
     * Passes seven dependencies positionally, each fetched by explicit KClass, so their order must
     * match CompanionChatViewModel's constructor. Every one except PreferenceStore has its
     * singleton in registerUseCaseSingletons; PreferenceStore comes from prefModule.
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

    // Private factory functions that build the app's dependencies and view models from a Koin scope.
    private fun provideGetPairUseCase(scope: Scope, p: ParametersHolder) = GetPairUseCase(scope.get())

    /**
     * Builds SendUseCase; its one argument is resolved from the type of SendUseCase's constructor
     * parameter. appModule keeps it as a singleton.
     */
    private fun provideStoryUseCase(scope: Scope, p: ParametersHolder) = SendUseCase(scope.get())

    /**
     * RepositoryHolderUseCase, a different class from RepositoryHolder; registerUseCaseSingletons
     * registers both.
     */
    private fun provideRepositoryHolderUseCase(scope: Scope, p: ParametersHolder) = RepositoryHolderUseCase(scope.get())

    /**
     * AddTracksToPlaylistUseCase with its dependency resolved by constructor type; kept as a
     * singleton by registerUseCaseSingletons.
     */
    private fun provideAddTracksToPlaylistUseCase(scope: Scope, p: ParametersHolder) = AddTracksToPlaylistUseCase(scope.get())

    /**
     * SaveMemoriesUseCase comes from the usecase package, not the domain use case package, and
     * registerUseCaseSingletons holds it as a singleton.
     */
    private fun provideSaveMemoriesUseCase(scope: Scope, p: ParametersHolder) = SaveMemoriesUseCase(scope.get())

    /**
     * UpdateItemsUseCase, one of the seven dependencies CompanionChatViewModel fetches by KClass.
     */
    private fun provideUpdateItemsUseCase(scope: Scope, p: ParametersHolder) = UpdateItemsUseCase(scope.get())

    /**
     * GetDrafts is a different class from GetDraftsUseCase, which appModule registers with its own
     * single.
     */
    private fun provideGetDrafts(scope: Scope, p: ParametersHolder) = GetDrafts(scope.get())

    /**
     * CheckInviteCode; registerUseCaseSingletons holds one instance of it.
     */
    private fun provideCheckInviteCode(scope: Scope, p: ParametersHolder) = CheckInviteCode(scope.get())

    /**
     * Named arguments tie each get() to its parameter name, so reordering PlaylistViewModel's
     * constructor does not break this call. Each parameter's type still needs a definition in the
     * loaded modules.
     */
    private fun providePlaylistViewModel(scope: Scope, p: ParametersHolder) = PlaylistViewModel(
        getPlayListUseCase = scope.get(),
        deletePlayListMusicUseCase = scope.get(),
        resolvePlaylistSpotifyUseCase = scope.get(),
        pref = scope.get(),
        chineseDeviceChecker = scope.get()
    )

    /**
     * SendChatUseCase over a dependency inferred from its constructor. registerUseCaseSingletons
     * keeps one instance, shared by every consumer that asks for SendChatUseCase.
     */
    private fun provideSendChatUseCase(scope: Scope, p: ParametersHolder) = SendChatUseCase(scope.get())

    /**
     * GetChatHistoryUseCase; like SendChatUseCase, it is one singleton shared by all its
     * consumers.
     */
    private fun provideGetChatHistoryUseCase(scope: Scope, p: ParametersHolder) = GetChatHistoryUseCase(scope.get())

    /**
     * Builds PhoneAttemptStore from two functions over the PreferenceStore singleton. Reads go
     * through PrefStringGetterAdapter and writes through the lambda below, so both touch the same
     * preferences.
     */
    private fun providePhoneLoginViewModel(scope: Scope, p: ParametersHolder): PhoneAttemptStore {
        // Fetched once and captured by both the read adapter and the write lambda, so later calls
        // reuse this instance without another lookup.
        val store: PreferenceStore = scope.get()
        return PhoneAttemptStore(
            read = PrefStringGetterAdapter(store),
            write = { key, value -> store.putString(value, key) }
        )
    }

    /**
     * PhoneNumberFormatter takes no dependencies; registerCommonDefinitions keeps one instance of
     * it as a singleton.
     */
    private fun providePhoneLoginState(scope: Scope, p: ParametersHolder) = PhoneNumberFormatter()

    /**
     * OnboardingEventLogger's three arguments are matched by parameter name and resolved from
     * their declared types. registerCommonDefinitions registers it as a singleton.
     */
    private fun provideOnboardingCoordinator(scope: Scope, p: ParametersHolder) = OnboardingEventLogger(
        eventLog = scope.get(),
        localStore = scope.get(),
        env = scope.get()
    )

    /**
     * UpdateItemList over one constructor-typed dependency; kept as a singleton by
     * registerUseCaseSingletons.
     */
    private fun provideUpdateItemList(scope: Scope, params: ParametersHolder): UpdateItemList {
        return UpdateItemList(scope.get())
    }

    /**
     * RegionChecker is built on androidContext(), which makes Koin throw if it was started without
     * an Android context. registerCommonDefinitions keeps one instance.
     */
    private fun provideDeviceInfo(scope: Scope, params: ParametersHolder) : RegionChecker{
        return RegionChecker(scope.androidContext())
    }

    /**
     * ArtistContentViewModel receives five use cases bound by parameter name, each resolved from
     * its declared type when the view model is created.
     */
    private fun provideArtistContentViewModel(scope: Scope, params: ParametersHolder): ArtistContentViewModel {
        return ArtistContentViewModel(
            getMembershipDetailUseCase = scope.get(),
            getMembershipPurchaseLedgerUseCase = scope.get(),
            getChatHeartUseCase = scope.get(),
            getArtistContentByIdUseCase = scope.get(),
            getHeartLevelUseCase = scope.get()
        )
    }

    /**
     * GetCompanionChatRoomUseCase over one constructor-typed dependency; CompanionChatViewModel
     * fetches it by KClass.
     */
    private fun provideGetCompanionChatRoomUseCase(scope: Scope, params: ParametersHolder): GetCompanionChatRoomUseCase {
        return GetCompanionChatRoomUseCase(scope.get())
    }

    /* stays out: NoticeDetailViewModel2, provideNoticeViewModel exist nowhere and nothing injects or calls them (README)
    private fun provideNoticeViewModel(scope: Scope, params: ParametersHolder): NoticeDetailViewModel2 {
        return NoticeDetailViewModel2(
            getPagedList = scope.get()
        )
    }
    */
    private fun provideGetFanMomentDetail(scope: Scope, params: ParametersHolder): GetFanMomentDetail {
        // GetFanMomentDetail over a repository inferred from its constructor; a singleton in
        // registerUseCaseSingletons.
        return GetFanMomentDetail(scope.get())
    }
    /**
     * GetFeedPageUseCase, the first argument ArtistMomentViewModel resolves with
     * get<GetFeedPageUseCase>().
     */
    private fun provideGetFeedPageUseCase(scope: Scope, params: ParametersHolder): GetFeedPageUseCase {
        return GetFeedPageUseCase(scope.get())
    }

    /**
     * Builds NoticeDetailViewModel from a single use case bound by parameter name;
     * registerViewModels registers it as a view model.
     */
    private fun provideNoticeListViewModel(scope: Scope, params: ParametersHolder): NoticeDetailViewModel {
        return NoticeDetailViewModel(
            getNoticeDetailUseCase = scope.get()
        )
    }
    /**
     * GetFanMoments over one constructor-typed dependency; a singleton in
     * registerUseCaseSingletons.
     */
    private fun provideGetFanMoments(scope: Scope, params: ParametersHolder): GetFanMoments {
        return GetFanMoments(scope.get())
    }

    /**
     * Builds the Gson used by the app's main Retrofit stack, with a custom reader for
     * ZonedDateTime.
     */
    private fun provideGson(scope: Scope, p: ParametersHolder): Gson {
        // Only reading is customised. Strings are parsed with ISO_DATE_TIME, which accepts an
        // offset and an optional bracketed zone ID. A string with no offset or zone makes
        // ZonedDateTime.parse throw DateTimeParseException, and a JSON object or array makes
        // asJsonPrimitive throw; either exception propagates out of the Gson read.
        val deserializer = JsonDeserializer<ZonedDateTime> { json, _, _ ->
            ZonedDateTime.parse(json.asJsonPrimitive.asString, DateTimeFormatter.ISO_DATE_TIME)
        }
        // retrofitDefinitions keeps this as the Gson singleton. The shared Retrofit, ToolVideoAPI,
        // PersoSessionAPI, the Spotify client and the util and upload clients convert with it. The
        // GeoIP and event clients build a default Gson without this adapter.
        return GsonBuilder()
            .registerTypeAdapter(ZonedDateTime::class.java, deserializer)
            .create()
    }

    /**
     * Returns a LoggingInterceptor constructed with false. Its single instance is added to the
     * shared client, the Spotify, GeoIP and event clients, and the util and upload clients.
     */
    private fun provideSettingsStore(scope: Scope, p: ParametersHolder) = LoggingInterceptor(false)
    /**
     * Returns a TimeoutLoggingInterceptor. provideToolVideoAPI and createPersoSessionApi remove it
     * by type from their copies of the shared client.
     */
    private fun provideLocalStore(scope: Scope, p: ParametersHolder) = TimeoutLoggingInterceptor()
    /**
     * Returns a DomainRewriteInterceptor. It is added first in both provideHttpClient and
     * createRetrofit, so every later interceptor sees the request after it.
     */
    private fun provideSessionHelper(scope: Scope, p: ParametersHolder) = DomainRewriteInterceptor()
    /**
     * GetGroupedMemoriesUseCase from the usecase package; one singleton instance in
     * registerUseCaseSingletons.
     */
    private fun provideGetGroupedMemoriesUseCase(scope: Scope, p: ParametersHolder) = GetGroupedMemoriesUseCase(scope.get())
    /**
     * DeleteAllMemoriesUseCase from the usecase package; a singleton in registerUseCaseSingletons.
     */
    private fun provideDeleteAllMemoriesUseCase(scope: Scope, p: ParametersHolder) = DeleteAllMemoriesUseCase(scope.get())
    /**
     * BlockUseCase over one constructor-typed dependency; a singleton.
     */
    private fun provideBlockUseCase(scope: Scope, p: ParametersHolder) = BlockUseCase(scope.get())
    /**
     * GetChatUseCase over one constructor-typed dependency; a singleton in
     * registerUseCaseSingletons.
     */
    private fun provideGetChatUseCase(scope: Scope, p: ParametersHolder) = GetChatUseCase(scope.get())
    /**
     * Returns a FreeTrialStore with no dependencies. registerCommonDefinitions keeps one, and
     * provideDmListDeps reads its freeTrialInfo.
     */
    private fun provideUtilHelper(scope: Scope, p: ParametersHolder) = FreeTrialStore()
    /**
     * GetMemoriesUseCase; a singleton in registerUseCaseSingletons.
     */
    private fun provideGetMemoriesUseCase(scope: Scope, p: ParametersHolder) = GetMemoriesUseCase(scope.get())
    /**
     * TranslateUseCase, a different class from TranslateTextUseCase, which appModule registers
     * separately.
     */
    private fun provideTranslateUseCase(scope: Scope, p: ParametersHolder) = TranslateUseCase(scope.get())
    /**
     * PersoSessionFactory gets the Android context and an api resolved by its parameter type;
     * registerUseCaseSingletons keeps one.
     */
    private fun providePersoSessionFactory(scope: Scope, p: ParametersHolder) = PersoSessionFactory(
        context = scope.androidContext(),
        api = scope.get()
    )
    /**
     * ToolVideoCache is built on the Android context; one instance is kept as a singleton.
     */
    private fun provideToolVideoCache(scope: Scope, p: ParametersHolder) = ToolVideoCache(scope.androidContext())
    /**
     * GetArtistMomentDetailUseCase; a singleton in registerUseCaseSingletons.
     */
    private fun provideGetArtistMomentDetailUseCase(scope: Scope, p: ParametersHolder) = GetArtistMomentDetailUseCase(scope.get())
    /**
     * DeleteCallSession over one constructor-typed dependency; a singleton.
     */
    private fun provideDeleteCallSession(scope: Scope, p: ParametersHolder) = DeleteCallSession(scope.get())

    /**
     * NormalChatViewModel takes twelve dependencies bound by parameter name; each is resolved from
     * its declared type when the view model is created.
     */
    private fun provideNormalChatViewModel(scope: Scope, p: ParametersHolder) = NormalChatViewModel(
        pref = scope.get(),
        sendChatUseCase = scope.get(),
        getChatHistoryUseCase = scope.get(),
        sendEmojiUseCase = scope.get(),
        deleteEmojiUseCase = scope.get(),
        getMessageForChatRoomUseCase = scope.get(),
        deleteMessageChatRoomUseCase = scope.get(),
        addMessageToChatRoomUseCase = scope.get(),
        translateTextUseCase = scope.get(),
        eventLogUseCase = scope.get(),
        deleteChatUseCase = scope.get(),
        audioPlayer = scope.get()
    )

    /**
     * CollectedInfoDetailViewModel from one use case bound by parameter name.
     */
    private fun provideCollectedInfoViewModel(scope: Scope, params: ParametersHolder): CollectedInfoDetailViewModel {
        return CollectedInfoDetailViewModel(
            getCollectedInfoUseCase = scope.get()
        )
    }
    /**
     * GetChannelUsersUseCase; a singleton in registerUseCaseSingletons.
     */
    private fun provideGetChannelUsersUseCase(scope: Scope, params: ParametersHolder): GetChannelUsersUseCase {
        return GetChannelUsersUseCase(scope.get())
    }

    /**
     * Builds the shared OkHttpClient. The Retrofit singleton uses it, and ToolVideoAPI and
     * PersoSessionAPI derive their clients from it with newBuilder.
     */
    private fun provideHttpClient(scope: Scope, p: ParametersHolder): OkHttpClient {
        // Holds the LoggingInterceptor singleton, which is added second in the chain below.
        val repositoryHolderUseCase: LoggingInterceptor = scope.get()
        // The DomainRewriteInterceptor singleton, added first so later interceptors see its
        // output.
        val domainRewriteHandler: DomainRewriteInterceptor = scope.get()
        // The TimeoutLoggingInterceptor singleton. Clients derived from this one by newBuilder
        // later drop it by type.
        val timeoutLogger: TimeoutLoggingInterceptor = scope.get()
        // The ServiceRestrictionInterceptor singleton, added after RetryInterceptor.
        val accessGuard: ServiceRestrictionInterceptor = scope.get()
        // Handed to UserTokenInterceptor, the last interceptor in the chain.
        val preferences: PreferenceStore = scope.get()

        // OkHttp runs application interceptors in the order added. A request passes domain
        // rewrite, logging, timeout logging, RetryInterceptor, service restriction and then
        // UserTokenInterceptor, so interceptors earlier in the list see it before the token is
        // attached. Connect and read time out after 30 seconds, and the write timeout keeps
        // OkHttp's 10-second default.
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

    // Private factory functions that build the use cases, view models, interceptors
    // and network APIs registered for dependency injection.

    private fun provideDeleteMemoryUseCase(scope: Scope, params: ParametersHolder) =
        DeleteMemoryUseCase(scope.get())

    /**
     * DeleteMomentUseCase, which ArtistMomentViewModel resolves with get<DeleteMomentUseCase>().
     */
    private fun provideDeleteMomentUseCase(scope: Scope, params: ParametersHolder) =
        DeleteMomentUseCase(scope.get())

    /**
     * Two positional dependencies, each typed by ArtistMembershipListViewModel's constructor
     * parameter at that position.
     */
    private fun createArtistMembershipListViewModel(scope: Scope, params: ParametersHolder) =
        ArtistMembershipListViewModel(
            scope.get(),
            scope.get()
        )

    /**
     * RegionManager stores through PreferenceRegionStore over the PreferenceStore singleton. It is
     * registered as a singleton, so SessionStore and any other holder share the same
     * RegionManager.
     */
    private fun createRegionManager(scope: Scope, params: ParametersHolder) =
        RegionManager(PreferenceRegionStore(scope.get<PreferenceStore>()))

    /**
     * ServiceRestrictionInterceptor takes no dependencies; one instance is shared by every client
     * that adds it.
     */
    private fun createServiceRestrictionInterceptor(scope: Scope, params: ParametersHolder) =
        ServiceRestrictionInterceptor()

    /**
     * GetChannelUseCase over one constructor-typed dependency; registered with single in
     * appModule.
     */
    private fun createGetChannelUseCase(scope: Scope, params: ParametersHolder) =
        GetChannelUseCase(scope.get())

    /**
     * HideMomentUseCase; registered with single in appModule.
     */
    private fun createHideMomentUseCase(scope: Scope, params: ParametersHolder) =
        HideMomentUseCase(scope.get())

    /**
     * Four positional dependencies, each typed by the AddFriendViewModel constructor parameter at
     * that position.
     */
    private fun createAddFriendViewModel(scope: Scope, params: ParametersHolder) =
        AddFriendViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )

    /**
     * SessionStore reads and writes through PrefsKeyValueStore wrapping PreferenceStore, together
     * with the RegionManager singleton. LaunchSessionProvider receives this SessionStore.
     */
    private fun createSessionStore(scope: Scope, params: ParametersHolder) =
        SessionStore(
            PrefsKeyValueStore(scope.get<PreferenceStore>()),
            scope.get<RegionManager>(),
        )

    /**
     * Builds the shared Retrofit behind the API interfaces created with get<Retrofit>().
     * LocalizedStrings.getBaseUrl() is read once, when Koin first builds this singleton, and /v1/
     * ends in the slash Retrofit requires of a base URL.
     */
    private fun createRetrofit(scope: Scope, params: ParametersHolder): Retrofit =
        Retrofit.Builder()
            .baseUrl(LocalizedStrings.getBaseUrl() + "/v1/")
            .addConverterFactory(GsonConverterFactory.create(scope.get<Gson>()))
            .client(scope.get<OkHttpClient>())
            .build()

    /**
     * GetRewardsUseCase, a different class from GetMyRewardsUseCase in appModule.
     */
    private fun provideGetRewardsUseCase(scope: Scope, params: ParametersHolder) =
        GetRewardsUseCase(scope.get())

    /**
     * DeleteUserUseCase over one constructor-typed dependency; a singleton in
     * registerUseCaseSingletons.
     */
    private fun provideDeleteUserUseCase(scope: Scope, params: ParametersHolder) =
        DeleteUserUseCase(scope.get())

    /**
     * ReportMomentUseCase, distinct from ReportMomentComment; both are singletons.
     */
    private fun createReportMomentUseCase(scope: Scope, params: ParametersHolder) =
        ReportMomentUseCase(scope.get())

    /**
     * Three positional dependencies, each typed by MemoryViewModel's constructor parameter at that
     * position.
     */
    private fun createMemoryViewModel(scope: Scope, params: ParametersHolder) =
        MemoryViewModel(
            scope.get(),
            scope.get(),
            scope.get()
        )

    /**
     * registerCommonDefinitions registers this as a singleton, and HomeViewModel receives it by
     * KClass.
     */
    private fun createLaunchSessionProvider(scope: Scope, params: ParametersHolder): LaunchSessionProvider {
        // Captured by the deviceUuid function, so each call reads the device ID through
        // getUserToken at that moment.
        val preferenceStore = scope.get<PreferenceStore>()
        // deviceUuid and language are functions, re-evaluated every time LaunchSessionProvider
        // calls them. version is a fixed literal that provideOnboardingConfig also passes to
        // AppEnvironment, so the two places change together. refreshSession is the
        // SubmitDetailForm singleton, and failures are logged under tag LaunchSession with the
        // code and message through SentryLogcatAdapter.e.
        return LaunchSessionProvider(
            sessionStore = scope.get<SessionStore>(),
            refreshSession = scope.get<SubmitDetailForm>(),
            deviceUuid = {
                getUserToken(preferenceStore)
            },
            language = {
                getCurrentLanguage()
            },
            version = "2.6.2",
            onRefreshFailed = { code, message ->
                SentryLogcatAdapter.e("LaunchSession", "세션 갱신 실패 (code=$code): $message")
            },
        )
    }

    /**
     * Builds the Spotify Web API interface on a client of its own; retrofitDefinitions keeps it as
     * a singleton.
     */
    private fun createSpotifyApi(scope: Scope, params: ParametersHolder): SpotifyAPI {
        val loggingInterceptor = scope.get<LoggingInterceptor>()
        val preferenceStore = scope.get<PreferenceStore>()
        // The client holds only logging and SpotifyTokenInterceptor over PreferenceStore, so the
        // app's rewrite, restriction, retry and user-token interceptors do not apply. No timeouts
        // are set, leaving OkHttp's 10-second defaults.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(SpotifyTokenInterceptor(preferenceStore))
            .build()
        // A fixed external base URL ending in /v1/ as Retrofit requires; conversion uses the
        // shared Gson.
        return Retrofit.Builder()
            .baseUrl("https://api.spotify.com/v1/")
            .addConverterFactory(GsonConverterFactory.create(scope.get<Gson>()))
            .client(okHttpClient)
            .build()
            .create(SpotifyAPI::class.java)
    }

    /**
     * UnmuteChannelUseCase, a separate class from UnmuteChannelByFanUseCase; both are singletons
     * in registerUseCaseSingletons.
     */
    private fun provideUnmuteChannelUseCase(scope: Scope, params: ParametersHolder) =
        UnmuteChannelUseCase(scope.get())

    /**
     * LikeMomentUseCase; registered with single in appModule.
     */
    private fun createLikeMomentUseCase(scope: Scope, params: ParametersHolder) =
        LikeMomentUseCase(scope.get())

    /**
     * Two positional dependencies, each typed by MomentPostViewModel's constructor parameter at
     * that position.
     */
    private fun createMomentPostViewModel(scope: Scope, params: ParametersHolder) =
        MomentPostViewModel(
            scope.get(),
            scope.get()
        )

    /**
     * Builds the GeoIP service on a separate client; kept as a singleton and wrapped by
     * GeoIpRepositoryImpl.
     */
    private fun createGeoIpApi(scope: Scope, params: ParametersHolder): GeoIpAPI {
        val loggingInterceptor = scope.get<LoggingInterceptor>()
        // Logging plus ClientCredentialsInterceptor, with a one-second write timeout; connect and
        // read keep OkHttp's 10-second defaults.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(ClientCredentialsInterceptor())
            .writeTimeout(1L, TimeUnit.SECONDS)
            .build()
        // A value from LocalizedStrings.localServer() takes priority, with a slash appended
        // because Retrofit rejects a base URL without one; otherwise a fixed GeoIP host is used.
        // GsonConverterFactory.create() here uses a default Gson, not the shared one.
        return Retrofit.Builder()
            .baseUrl(LocalizedStrings.localServer()?.let { "$it/" } ?: "https://geoip.maxmind.com/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(GeoIpAPI::class.java)
    }

    /**
     * GetRewardDetailUseCase, distinct from GetMyRewardDetailUseCase in appModule.
     */
    private fun provideGetRewardDetailUseCase(scope: Scope, params: ParametersHolder) =
        GetRewardDetailUseCase(scope.get())

    /**
     * UnsubscribeChannelUseCase, not UnSubscribeChannelUseCase from appModule; the two names
     * differ only in the case of one letter, and Koin keys them as separate types.
     */
    private fun provideUnsubscribeChannelUseCase(scope: Scope, params: ParametersHolder) =
        UnsubscribeChannelUseCase(scope.get())

    /* stays out: FollowArtistUseCase, createFollowArtistUseCase exist nowhere and nothing injects or calls them (README)
    private fun createFollowArtistUseCase(scope: Scope, params: ParametersHolder) =
        FollowArtistUseCase(scope.get())
    */

    private fun createGetMomentsUseCase(scope: Scope, params: ParametersHolder) =
        GetMomentsUseCase(scope.get())

    /**
     * CommentTranslator over one constructor-typed dependency; registerViewModels declares it with
     * single.
     */
    private fun createCommentTranslator(scope: Scope, params: ParametersHolder) =
        CommentTranslator(scope.get())

    /**
     * Builds the event log service on its own client; kept as a singleton and given to
     * EventRepositoryImpl.
     */
    private fun createEventApi(scope: Scope, params: ParametersHolder): EventAPI {
        val loggingInterceptor = scope.get<LoggingInterceptor>()
        val timeoutInterceptor = scope.get<TimeoutLoggingInterceptor>()
        // Only the logging and timeout-logging interceptors, with a one-minute write timeout and
        // OkHttp's default connect and read timeouts; no token or restriction interceptor is
        // added.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(timeoutInterceptor)
            .writeTimeout(1L, TimeUnit.MINUTES)
            .build()

        // The base URL is fixed when the singleton is built. A local server gets the
        // persona-platform path appended; otherwise LocalizedStrings.isDev picks the test or the
        // production event host. All three forms end in /v1/.
        val url = LocalizedStrings.localServer()?.let { "$it/api/persona-platform/v1/" } ?: if (LocalizedStrings.isDev) {
            "http://test-eventlog.example:2308/api/persona-platform/v1/"
        } else {
            "http://eventlog.example:2308/api/persona-platform/v1/"
        }

        // Uses a default Gson converter, so the ZonedDateTime reader from provideGson does not
        // apply to event responses.
        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
            .create(EventAPI::class.java)
    }

    /**
     * GetPendingShippingInfoUseCase; a singleton in registerUseCaseSingletons.
     */
    private fun provideGetPendingShippingInfoUseCase(scope: Scope, params: ParametersHolder) =
        GetPendingShippingInfoUseCase(scope.get())

    /* stays out: GetChannelMembersUseCase, createGetChannelMembersUseCase exist nowhere and nothing injects or calls them (README)
    private fun createGetChannelMembersUseCase(scope: Scope, params: ParametersHolder) =
        GetChannelMembersUseCase(scope.get())
    */

    /* stays out: UnfollowArtistUseCase, createUnfollowArtistUseCase exist nowhere and nothing injects or calls them (README)
    private fun createUnfollowArtistUseCase(scope: Scope, params: ParametersHolder) =
        UnfollowArtistUseCase(scope.get())
    */

    private fun createGetMomentCommentsUseCase(scope: Scope, params: ParametersHolder) =
        GetMomentCommentsUseCase(scope.get())

    /**
     * Six positional dependencies, each typed by MomentCommentDetailViewModel's constructor
     * parameter at that position.
     */
    private fun createMomentCommentDetailViewModel(scope: Scope, params: ParametersHolder) =
        MomentCommentDetailViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )

    /**
     * Creates ChatAPI from the shared Retrofit; provideChatRepository2 fetches it by KClass for
     * ChatRepositoryImpl.
     */
    private fun createChatApi(scope: Scope, params: ParametersHolder): ChatAPI =
        scope.get<Retrofit>().create(ChatAPI::class.java)

    /**
     * UpdateChannelUseCase, distinct from UpdateChannelInfoUseCase in appModule.
     */
    private fun provideUpdateChannelUseCase(scope: Scope, params: ParametersHolder) =
        UpdateChannelUseCase(scope.get())

    /**
     * Written as a Scope extension, so get() uses the implicit receiver; registerUseCaseSingletons
     * calls it as scope.provideGetMessageByIdUseCase(params).
     */
    private fun Scope.provideGetMessageByIdUseCase(params: ParametersHolder): GetMessageByIdUseCase =
        GetMessageByIdUseCase(get())

    /**
     * Fifteen positional get() calls, each typed by the constructor parameter at that position;
     * parameters sharing a type resolve to the same definition.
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

    /**
     * Four positional dependencies. registerCommonDefinitions registers this with factory, so
     * every request, HomeViewModel's included, builds a new RegionResolver.
     */
    private fun Scope.provideRegionResolver(params: ParametersHolder): RegionResolver =
        RegionResolver(get(), get(), get(), get())

    /**
     * Creates AuthAPI from the shared Retrofit; provideAuthRepository fetches it by KClass for
     * AuthRepositoryImpl.
     */
    private fun Scope.provideAuthAPI(params: ParametersHolder): AuthAPI =
        get<Retrofit>().create(AuthAPI::class.java)

    /**
     * GetMembershipUseCase, distinct from GetMembershipsUseCase and GetMembershipDetailUseCase;
     * registered with single in appModule.
     */
    private fun Scope.provideGetMembershipUseCase(params: ParametersHolder): GetMembershipUseCase =
        GetMembershipUseCase(get())

    /* stays out: UserChatUseCase, provideUserChatUseCase exist nowhere and nothing injects or calls them (README)
    private fun Scope.provideUserChatUseCase(params: ParametersHolder): UserChatUseCase =
        UserChatUseCase(get(), get())
    */

    private fun Scope.provideGetMessageUseCase(params: ParametersHolder): GetMessageUseCase =
        GetMessageUseCase(get())

    /**
     * Nine positional dependencies, each typed by ArtistMomentDetailViewModel's constructor
     * parameter at that position.
     */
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

    /**
     * registerCommonDefinitions registers this as a singleton, so its values are fixed once apart
     * from the two functions it holds.
     */
    private fun Scope.provideDmListDeps(params: ParametersHolder): DmListDeps {
        // Captured by the second function below, so each call reads the value stored at that
        // moment.
        val prefs = get<PreferenceStore>()
        // Only its freeTrialInfo is passed on, wrapped in FlowMapper.
        val freeTrialStore = get<FreeTrialStore>()
        // Positional arguments: the literal app name, a function returning
        // PrefsDmListStore.getUserId through lastDmListTimestamp, a clock that prefers TrueTime,
        // the wrapped free-trial info, and LocalizedStrings.notiFlow. Both functions run again on
        // each call rather than once at creation.
        return DmListDeps(
            "blooming",
            { lastDmListTimestamp(prefs) },
            { currentTrueTimeMillis() },
            FlowMapper(freeTrialStore.freeTrialInfo),
            LocalizedStrings.notiFlow
        )
    }

    /**
     * Creates OnboardingAPI from the shared Retrofit; provideOnboardingRepository fetches it by
     * KClass.
     */
    private fun Scope.provideOnboardingAPI(params: ParametersHolder): OnboardingAPI =
        get<Retrofit>().create(OnboardingAPI::class.java)

    /**
     * EmptyUseCase2, distinct from EmptyUseCase; registerUseCaseSingletons holds one of each.
     */
    private fun Scope.provideEmptyUseCase2(params: ParametersHolder): EmptyUseCase2 =
        EmptyUseCase2(get())

    /**
     * The activity argument is a function, so ActivityTracker is asked each time the helper needs
     * an activity, and the as? cast yields null when the current one is not an AppCompatActivity.
     * The CoroutineScope runs on Dispatchers.Main under a SupervisorJob, so one failed child
     * leaves its siblings running. Nothing here cancels that scope, so it lives as long as the
     * singleton.
     */
    private fun Scope.provideMembershipPaymentHelper(params: ParametersHolder): MembershipPaymentHelper =
        MembershipPaymentHelper.create(
            { com.zalvatec.bloomingtalk.util.ActivityTracker.getCurrentActivity() as? androidx.appcompat.app.AppCompatActivity },
            androidContext(),
            kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Main),
        )

    /**
     * GetAlarmsUseCase over one constructor-typed dependency; a singleton in
     * registerUseCaseSingletons.
     */
    private fun Scope.provideGetAlarmsUseCase(params: ParametersHolder): GetAlarmsUseCase =
        GetAlarmsUseCase(get())

    /**
     * DeleteMomentCommentUseCase; a singleton in registerUseCaseSingletons.
     */
    private fun Scope.provideDeleteMomentCommentUseCase(params: ParametersHolder): DeleteMomentCommentUseCase =
        DeleteMomentCommentUseCase(get())

    /**
     * Twenty-five positional dependencies, each typed by ArtistChatViewModel's constructor
     * parameter at that position, so adding or reordering a parameter means editing this list.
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
    private fun lastDmListTimestamp(prefs: PreferenceStore): Long = PrefsDmListStore.getUserId(prefs)

    /**
     * Builds the tool video service on a copy of the shared client; retrofitDefinitions keeps it
     * as a singleton.
     */
    private fun Scope.provideToolVideoAPI(params: ParametersHolder): ToolVideoAPI {
        // newBuilder starts from the shared client's settings and interceptor list. Edits to this
        // builder leave the singleton client unchanged, and the new client keeps sharing its
        // connection pool.
        val clientBuilder = get<OkHttpClient>().newBuilder()
        // The tool video client leaves out the interceptors matched by isLocalUtilItem
        clientBuilder.interceptors().removeAll { interceptor -> isTimeoutLoggingInterceptor(interceptor) }
        // The result is the shared chain minus every TimeoutLoggingInterceptor, with the 30-second
        // connect and read timeouts kept.
        val client = clientBuilder.build()
        // The base URL comes from getApiBaseUrl, not the getBaseUrl used by the shared Retrofit,
        // with /v1/ appended; the shared Gson converts.
        return Retrofit.Builder().baseUrl(LocalizedStrings.getApiBaseUrl() + "/v1/")
            .addConverterFactory(GsonConverterFactory.create(get<Gson>())).client(client).build()
            .create(ToolVideoAPI::class.java)
    }

    /**
     * UserInfoUseCase; registered with single in appModule.
     */
    private fun Scope.provideUserInfoUseCase(params: ParametersHolder): UserInfoUseCase =
        UserInfoUseCase(get())

    /**
     * SetContentsEnabledUseCase, distinct from SetEnabledUseCase; registered with single in
     * appModule.
     */
    private fun Scope.provideSetContentsEnabledUseCase(params: ParametersHolder): SetContentsEnabledUseCase =
        SetContentsEnabledUseCase(get())

    /**
     * GetNoticesUseCase; registered with single in appModule.
     */
    private fun Scope.provideGetNoticesUseCase(params: ParametersHolder): GetNoticesUseCase =
        GetNoticesUseCase(get())

    /**
     * CheckRelationUseCase, a different class from CheckRelation, which registerUseCaseSingletons
     * registers.
     */
    private fun Scope.provideCheckRelationUseCase(params: ParametersHolder): CheckRelationUseCase =
        CheckRelationUseCase(get())

    /**
     * Six positional dependencies, each typed by CallViewModel's constructor parameter at that
     * position.
     */
    private fun Scope.provideCallViewModel(params: ParametersHolder): CallViewModel =
        CallViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )


    /**
     * Registers the ViewModels as factory definitions of the root scope.
     */
    private fun registerViewModels(module: Module) = module.apply {

        //region ── Profile ──────────────────────────────────────────────────────

        viewModel { createMyArtistProfileViewModel(it) }
        // ArtistProfileViewModel. The lambda's receiver is the Scope, so the extension
        // createFanProfileViewModel is called on it.
        viewModel { createFanProfileViewModel(it) }

        //endregion

        //region ── Chat ─────────────────────────────────────────────────────────

        viewModel { provideChatViewModel(it) }
        // factory rather than viewModel: a new ChatAudioPlayer on every resolution, not held by
        // any ViewModelStore.
        factory { createChatHandler(this, it) }
        // NormalChatViewModel, whose provider takes the scope explicitly as this.
        viewModel { provideNormalChatViewModel(this, it) }
        // ArtistChatViewModel through the Scope extension provideArtistChatViewModel.
        viewModel { provideArtistChatViewModel(it) }
        // Registers SecretChatViewModel through provideChatViewModel3.
        viewModel { provideChatViewModel3(this, it) }

        //endregion

        //region ── Home ─────────────────────────────────────────────────────────

        viewModel { provideMainViewModel(this, it) }

        // MediaActionViewModelCopy is built with no arguments.
        viewModel { provideMediaActionViewModelCopy(this, it) }
        // MediaActionViewModel, also built with no arguments; it and the Copy class are separate
        // types with separate definitions.
        viewModel { provideMediaActionViewModel(this, it) }
        // SplashViewModel with five positional dependencies.
        viewModel { createSplashViewModel(this, it) }
        // DmListViewModel with eight dependencies bound by name.
        viewModel { provideDmListViewModel(this, it) }
        // MeViewModel with six dependencies bound by name.
        viewModel { provideMeViewModel(this, it) }
        // HomeViewModel; it gets a new RegionResolver each time one is created, because
        // RegionResolver is registered with factory.
        viewModel { provideHomeViewModel(this, it) }
        // ArtistMeViewModel, whose user ID function reads preferences every time it is called.
        viewModel { provideArtistMeViewModel(this, it) }
        // ArtistMomentViewModel through the provideMomentViewModel Definition value, called with
        // the implicit Scope receiver.
        viewModel { provideMomentViewModel(it) }
        // ArtistDmViewModel through a Definition value; its ID, language and clock arguments are
        // functions.
        viewModel { provideArtistDmViewModel(it) }

        //endregion

        //region ── Group ────────────────────────────────────────────────────────

        viewModel { provideArtistGroupDmViewModel(this, it) }
        // CallTabViewModel with five resolved dependencies and the app name literal.
        viewModel { provideCallTabViewModel(it) }
        // MomentFeedViewModel; its last argument is the user ID read once when the view model is
        // built.
        viewModel { provideMomentFeedViewModel(it) }
        // OnboardingViewModel with fifteen positional dependencies.
        viewModel { provideOnboardingViewModel(it) }
        // ArtistGroupChatViewModel with nine positional dependencies.
        viewModel { provideArtistGroupChatViewModel(it) }
        // MusicSearchViewModel over the SearchMusicUseCase singleton.
        viewModel { createMusicSheetViewModel(this, it) }
        // CompanionChatViewModel with its seven KClass lookups.
        viewModel { createCompanionViewModel(this, it) }
        // FanCareReplyViewModel through createGroupViewModel2.
        viewModel { createGroupViewModel2(this, it) }

        //endregion

        viewModel { provideMutedChannelListViewModel(this, it) }
        // RewardDetailViewModel from one constructor-typed dependency.
        viewModel { provideRewardDetailViewModel(this, it) }
        // ShippingInfoInputViewModel from one constructor-typed dependency.
        viewModel { provideShippingInfoInputViewModel(this, it) }

        //region ── Settings & Withdraw ───────────────────────────────────────────

        accountAndReminderViewModelDefinitions()
        // viewModelOf resolves every NoticeViewModel constructor parameter with get(), so a new
        // parameter only needs a definition of its type in the loaded modules.
        viewModelOf(::NoticeViewModel)
        // The React-side screen's view model: MainViewModelFactory is its only provider.
        viewModel { MainViewModelFactory(this, it) }
        // PlaylistViewModel with five dependencies bound by name.
        viewModel { providePlaylistViewModel(this, it) }
        // The numbered variants are separate classes with separate definitions. Each type appears
        // only once in this module, so no definition shadows another.
        // stays out, provideNoticeViewModel exists nowhere (README): viewModel { provideNoticeViewModel(this, it) }
        viewModel { provideCollectedInfoViewModel(this, it) }
        // NoticeDetailViewModel, registered once here through provideNoticeListViewModel.
        viewModel { provideNoticeListViewModel(this, it) }

        //endregion

        viewModel { provideArtistContentViewModel(this, it) }

        // ArtistMembershipListViewModel with two positional dependencies.
        viewModel { createArtistMembershipListViewModel(this, it) }
        // AddFriendViewModel with four positional dependencies.
        viewModel { createAddFriendViewModel(this, it) }
        // MemoryViewModel with three positional dependencies.
        viewModel { createMemoryViewModel(this, it) }
        // MomentPostViewModel with two positional dependencies.
        viewModel { createMomentPostViewModel(this, it) }

        // A singleton declared among view models: every consumer shares one CommentTranslator,
        // which outlives any single screen.
        single { createCommentTranslator(this, it) }

        // MomentCommentDetailViewModel with six positional dependencies.
        viewModel { createMomentCommentDetailViewModel(this, it) }
        // FanMomentDetailViewModel through its Scope extension.
        viewModel { provideFanMomentDetailViewModel(it) }
        // ArtistMomentDetailViewModel through its Scope extension.
        viewModel { provideArtistMomentDetailViewModel(it) }

        //region ── Fan Call ─────────────────────────────────────────────────────

        viewModel { provideCallViewModel(it) }
        // CallSearchViewModel with four positional dependencies.
        viewModel { createCallSearchViewModel(it) }
        // LibraryViewModel with one dependency.
        viewModel { createLibraryViewModel(it) }
        // CallHistoryViewModel with three positional dependencies.
        viewModel { createCallHistoryViewModel(it) }

        // MinorModeViewModel with three positional dependencies.
        viewModel { createMinorModeViewModel(it) }

        // Built through SpotifyConnectViewModel.create with the Android context and userPrefs, not
        // through the constructor call in createSpotifyViewModel.
        viewModel { SpotifyConnectViewModel.create(context = androidContext(), userPrefs = get()) }

        //endregion

        viewModel { createBaseViewModel(it) }
        // ReportViewModel with two positional dependencies.
        viewModel { createReportViewModel(it) }
        // PurchaseHistoryViewModel, given a function that recomputes the timestamp format on each
        // call.
        viewModel { createPurchaseHistoryViewModel(this, it) }
        // ProfileViewModel with five dependencies bound by name.
        viewModel { provideProfileViewModel(this, it) }

        //region ── UserSummary ──────────────────────────────────────────────────
        viewModel { provideUserSummaryViewModel(this, it) }
        // SendBulkDmViewModel with four dependencies bound by name.
        viewModel { provideBulkDmViewModel(this, it) }

        //endregion

        //region ── ArtistFanQna ──────────────────────────────────────────────────
        viewModel { provideQnaViewModel(it) }
        // ArtistFanQnaAnswerViewModel, which takes the CheckItemPair singleton.
        viewModel { provideQnaDetailViewModel(it) }
        // ArtistFanQnaViewModel with three positional dependencies.
        viewModel { provideQnaListViewModel(it) }
        // Built inline with five positional dependencies, each typed by
        // ArtistFanQnaGenerateViewModel's constructor parameter at that position.
        viewModel { com.zalvatec.bloomingtalk.qna.ArtistFanQnaGenerateViewModel(get(), get(), get(), get(), get()) }
        //endregion

        //region ── Call ──────────────────────────────────────────────────────
        viewModel { provideArtistCallViewModel(it) }
        //endregion
    }

    /*
     * Koin module registrations: builds the viewmodels, use cases, APIs and
     * audio helpers and registers them in the module.
     */

    private fun Module.registerAudioModule() {
        // getSystemService can return null; checkNotNull turns that into an IllegalStateException
        // on first resolution instead of registering null.
        single<AudioManager> { checkNotNull(provideAudioManager(this, it)) }

        // A singleton function: the function object is shared, but each call builds a new
        // VoiceRecorder with the caller's callback. Koin keys it by the Function1 class without
        // its type arguments, so another single of a one-argument function type in the loaded
        // modules would claim the same key.
        single { provideVoiceRecorderFactory(this, it) }

        // One VadSilero shared by every consumer of that type, configured by createVadSilero.
        single<VadSilero> { createVadSilero(this, it) }

        // A singleton Function0 that builds a new VadSilero per call; keyed by Function0 without
        // its type argument.
        single { provideSpeechDetectorFactory(this, it) }
    }

    /**
     * Creates UserAPI from the shared Retrofit; createUserRepository wraps it in
     * CollectedInfoRepositoryImpl.
     */
    private fun Scope.provideUserApi(it: ParametersHolder): UserAPI {
        return get<Retrofit>().create(UserAPI::class.java)
    }

    /**
     * Adds the PreferenceStore singleton to the given module; prefDefinitions calls this before
     * adding Pref.
     */
    private fun registerCoreModule(module: Module) {
        module.apply {
            // PreferenceStore singleton
            single { provideCoreHelper(it) }
        }
    }

    /**
     * Three positional dependencies, each typed by ArtistProfileViewModel's constructor parameter
     * at that position.
     */
    private fun Scope.createFanProfileViewModel(it: ParametersHolder): ArtistProfileViewModel {
        return ArtistProfileViewModel(
            get(),
            get(),
            get()
        )
    }

    /**
     * Explicit type arguments state which definition each argument comes from
     * (GetArtistProfileUseCase, UpdateSettingsUseCase, SaveFileUseCase, PreferenceStore), listed
     * in constructor order.
     */
    private fun Scope.createMyArtistProfileViewModel(it: ParametersHolder): MyProfileViewModel {
        return MyProfileViewModel(
            get<GetArtistProfileUseCase>(),
            get<UpdateSettingsUseCase>(),
            get<SaveFileUseCase>(),
            get<PreferenceStore>()
        )
    }

    /**
     * Two positional dependencies, each typed by ReportViewModel's constructor parameter at that
     * position.
     */
    private fun Scope.createReportViewModel(it: ParametersHolder): ReportViewModel {
        return ReportViewModel(
            get(),
            get()
        )
    }

    /**
     * ReminderSync from two positional dependencies; a singleton in reminderDefinitions.
     */
    private fun Scope.createReminderSync(it: ParametersHolder): ReminderSync {
        return ReminderSync(
            get(),
            get()
        )
    }

    /**
     * ExactAlarmPermissionHelper from two positional dependencies; a singleton in
     * reminderDefinitions.
     */
    private fun Scope.createExactAlarmPermissionHelper(it: ParametersHolder): ExactAlarmPermissionHelper {
        return ExactAlarmPermissionHelper(
            get(),
            get()
        )
    }

    /**
     * Creates MembershipAPI from the shared Retrofit; kept as a singleton.
     */
    private fun Scope.provideMembershipApi(it: ParametersHolder): MembershipAPI {
        return get<Retrofit>().create(MembershipAPI::class.java)
    }

    /**
     * CreateOrderUseCase over MembershipService, which define answers with
     * MembershipRepositoryImpl.
     */
    private fun Scope.provideCreateOrderUseCase(it: ParametersHolder): CreateOrderUseCase {
        return CreateOrderUseCase(get<MembershipService>())
    }

    /**
     * UpdateProfileDetails over MembershipService, the same repository instance CreateOrderUseCase
     * uses.
     */
    private fun Scope.provideUpdateProfileDetails(it: ParametersHolder): UpdateProfileDetails {
        return UpdateProfileDetails(get<MembershipService>())
    }

    /**
     * Builds the app's PreferenceStore on the Android context. The single in registerCoreModule
     * keeps one instance, which interceptors, stores and use cases share.
     */
    private fun Scope.provideCoreHelper(it: ParametersHolder): PreferenceStore {
        return PreferenceStore(androidContext())
    }

    /**
     * DeleteMuteChannelUseCase over ChatApi; a different class from DeleteMutedChannelUseCase in
     * appModule.
     */
    private fun Scope.provideDeleteMuteChannelUseCase(it: ParametersHolder): DeleteMuteChannelUseCase {
        return DeleteMuteChannelUseCase(get<ChatApi>())
    }

    /**
     * DeleteAlarm over AlarmApi, which define answers with AlarmRepositoryImpl.
     */
    private fun Scope.provideDeleteAlarm(it: ParametersHolder): DeleteAlarm {
        return DeleteAlarm(get<AlarmApi>())
    }

    /**
     * GetPlayListUseCase over PlaylistService, which define answers with PlayListRepositoryImpl.
     */
    private fun Scope.provideGetPlayListUseCase(it: ParametersHolder): GetPlayListUseCase {
        return GetPlayListUseCase(get<PlaylistService>())

    }

    /**
     * BaseViewModel with two positional dependencies; registered as a view model.
     */
    private fun Scope.createBaseViewModel(it: ParametersHolder): BaseViewModel {
        return BaseViewModel(get(), get())
    }

    /**
     * Builds SpotifyConnectViewModel directly from PreferenceStore and UserProfileFetcher.
     * registerViewModels builds its instance through SpotifyConnectViewModel.create instead.
     */
    private fun Scope.createSpotifyViewModel(it: ParametersHolder): SpotifyConnectViewModel {
        return SpotifyConnectViewModel(
            get<PreferenceStore>(),
            get<UserProfileFetcher>()
        )
    }

    // The file shows part of the AppModules object: the module definitions that register the app's
    // services, repositories, use cases and view models, plus the helpers that build them.
    // Repository providers define (below) registers, each declared elsewhere in this object:
    //   private fun providePersoSessionRepository(scope: Scope, params: ParametersHolder): ChallengeStatusSource
    //   private fun provideToolVideoRepository(scope: Scope, params: ParametersHolder): ToolVideoRepository
    //   private fun provideRewardRepository(scope: Scope, params: ParametersHolder): RewardService
    //   private fun provideArtistRepository(scope: Scope, params: ParametersHolder): MemoryApi
    //   private fun createAlarmRepository(scope: Scope, params: ParametersHolder): AlarmApi
    //   private fun createNoticeRepository(scope: Scope, params: ParametersHolder): NoticeService
    //   private fun createUserRepository(scope: Scope, params: ParametersHolder): CallUsageApi
    //   private fun createPlayListRepository(scope: Scope, params: ParametersHolder): PlaylistService
    //   private fun createMusicRepository(scope: Scope, params: ParametersHolder): MusicSearchService
    //   private fun provideReportRepository(scope: Scope, params: ParametersHolder): ContentFilter
    //   private fun providePayLedgerRepository(scope: Scope, params: ParametersHolder): ConfigProvider
    //   private fun provideFreeBulkDmRepository(scope: Scope, params: ParametersHolder): NudgeService
    //   private fun createChatRepository(scope: Scope, params: ParametersHolder): RecommendationApi
    //   private fun createFanQaRepository(scope: Scope, params: ParametersHolder): FanQaService
    //   private fun createMomentRepository(scope: Scope, params: ParametersHolder): MomentService
    //   private fun provideAuthRepository(scope: Scope, params: ParametersHolder): RewardApi
    //   private fun provideOnboardingRepository(scope: Scope, params: ParametersHolder): InviteService
    //   private fun provideChatRepository2(scope: Scope, params: ParametersHolder): ChatApi
    //   private fun provideChatDataRepository(scope: Scope, params: ParametersHolder): LyricsApi
    //   private fun provideImRepository(scope: Scope, params: ParametersHolder): SessionApi
    //   private fun provideUtilRepository(scope: Scope, params: ParametersHolder): MediaApi
    //   private fun provideUserRepository(scope: Scope, params: ParametersHolder): ArtistApi
    //   private fun provideMembershipRepository(scope: Scope, params: ParametersHolder): MembershipService
    //   private fun provideSpotifyRepository(scope: Scope, params: ParametersHolder): UserProfileService
    //   private fun provideRoomRepository(scope: Scope, params: ParametersHolder): LocalStore
    //   private fun createEventRepository(scope: Scope, params: ParametersHolder): EventApi
    //   private fun createGeoIpRepository(scope: Scope, params: ParametersHolder): TokenProvider
    //   private fun getTimestampFormat(context: Context): String

    // Registers every repository of this module as a singleton in the root scope.
    @OptIn(KoinInternalApi::class)
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    private fun define(module: Module) {
        // ScopeRegistry here names the class's companion; its rootScopeQualifier places each
        // definition below in the root scope.
        val qualifierFactory = ScopeRegistry
        // Every definition in define uses Kind.Singleton: one instance, created on first request
        // and reused afterwards.
        val kind = Kind.Singleton

        // The class passed to BeanDefinition is the key the helpers below resolve with scope.get(X::class,
        // null, null). This block registers api.RewardApi, built by provideAuthRepository, and has
        // nothing to do with the RewardAPI from provideRewardApi.
        val rewardApiProvider = { scope: Scope, params: ParametersHolder ->
            provideAuthRepository(scope, params)
        }

        // A separate value from qualifierFactory.rootScopeQualifier is taken for each definition rather than one
        // shared across blocks.
        val rewardApiQualifier = qualifierFactory.rootScopeQualifier
        // No secondary types, so this definition is found only as RewardApi; asking for
        // AuthRepositoryImpl by its own class does not resolve it.
        val rewardApiList = emptyList<KClass<*>>()
        // Arguments in order: scope qualifier, primary type, definition qualifier (none),
        // provider, kind and secondary types. The primary type RewardApi is the key
        // get<RewardApi>() matches.
        val rewardApiDefinition = BeanDefinition(
            rewardApiQualifier,
            RewardApi::class,
            null,
            rewardApiProvider,
            kind,
            rewardApiList
        )
        // Every block runs the same steps in the same order: wrap the definition with SingleInstanceFactory, pass
        // it to module.indexPrimaryType, then to module.prepareForCreationAtStart only when module._createdAtStart is true, then to KoinDefinition. A new
        // type added here should repeat that sequence.
        val rewardApiFactory = SingleInstanceFactory(rewardApiDefinition)
        // Records the factory under the key built from RewardApi, no qualifier and the root scope;
        // this is the step that makes the type resolvable.
        module.indexPrimaryType(rewardApiFactory)
        // module { } is called in this object without createdAtStart, so Koin's default of false
        // leaves this branch untaken and the instance is built lazily on first request.
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(rewardApiFactory)
        }
        // Only pairs the module with the factory; registration already happened in
        // indexPrimaryType. The sequence matches the steps Koin's single<T> { } performs.
        KoinDefinition(module, rewardApiFactory)

        // InviteService is answered by OnboardingRepositoryImpl over the OnboardingAPI singleton.
        val inviteProvider = { scope: Scope, params: ParametersHolder ->
            provideOnboardingRepository(scope, params)
        }

        val inviteQualifier = qualifierFactory.rootScopeQualifier
        val inviteList = emptyList<KClass<*>>()
        val inviteDefinition = BeanDefinition(
            inviteQualifier,
            InviteService::class,
            null,
            inviteProvider,
            kind,
            inviteList
        )
        // A SingleInstanceFactory keeps the object returned by the provider's first call and hands
        // back that same object afterwards.
        val inviteFactory = SingleInstanceFactory(inviteDefinition)
        module.indexPrimaryType(inviteFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(inviteFactory)
        }
        KoinDefinition(module, inviteFactory)

        // ChatApi is answered by ChatRepositoryImpl, built from ChatAPI, UtilAPI, CallUploadAPI
        // and the Android context; many use cases in this object resolve ChatApi.
        val chatApiProvider = { scope: Scope, params: ParametersHolder ->
            provideChatRepository2(scope, params)
        }

        val chatApiQualifier = qualifierFactory.rootScopeQualifier
        val chatApiList = emptyList<KClass<*>>()
        val chatApiDefinition = BeanDefinition(
            chatApiQualifier,
            ChatApi::class,
            null,
            chatApiProvider,
            kind,
            chatApiList
        )
        val chatApiFactory = SingleInstanceFactory(chatApiDefinition)
        module.indexPrimaryType(chatApiFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(chatApiFactory)
        }
        KoinDefinition(module, chatApiFactory)

        // LyricsApi is answered by DmListRepositoryImpl, with its api resolved by constructor
        // type.
        val lyricsApiProvider = { scope: Scope, params: ParametersHolder ->
            provideChatDataRepository(scope, params)
        }

        val lyricsApiQualifier = qualifierFactory.rootScopeQualifier
        val lyricsApiList = emptyList<KClass<*>>()
        val lyricsApiDefinition = BeanDefinition(
            lyricsApiQualifier,
            LyricsApi::class,
            null,
            lyricsApiProvider,
            kind,
            lyricsApiList
        )
        val lyricsApiFactory = SingleInstanceFactory(lyricsApiDefinition)
        module.indexPrimaryType(lyricsApiFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(lyricsApiFactory)
        }
        KoinDefinition(module, lyricsApiFactory)

        // SessionApi is answered by SubscribeRepositoryImpl, whose tencentObject is resolved by
        // its parameter type.
        val sessionApiProvider = { scope: Scope, params: ParametersHolder ->
            provideImRepository(scope, params)
        }

        val sessionApiQualifier = qualifierFactory.rootScopeQualifier
        val sessionApiList = emptyList<KClass<*>>()
        val sessionApiDefinition = BeanDefinition(
            sessionApiQualifier,
            SessionApi::class,
            null,
            sessionApiProvider,
            kind,
            sessionApiList
        )
        val sessionApiFactory = SingleInstanceFactory(sessionApiDefinition)
        module.indexPrimaryType(sessionApiFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(sessionApiFactory)
        }
        KoinDefinition(module, sessionApiFactory)

        // MediaApi is answered by UtilRepositoryImpl through the provideUtilRepository Definition
        // value, called as a plain function with scope and params.
        val mediaApiProvider = { scope: Scope, params: ParametersHolder ->
            provideUtilRepository(scope, params)
        }

        val mediaApiQualifier = qualifierFactory.rootScopeQualifier
        val mediaApiList = emptyList<KClass<*>>()
        val mediaApiDefinition = BeanDefinition(
            mediaApiQualifier,
            MediaApi::class,
            null,
            mediaApiProvider,
            kind,
            mediaApiList
        )
        val mediaApiFactory = SingleInstanceFactory(mediaApiDefinition)
        module.indexPrimaryType(mediaApiFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(mediaApiFactory)
        }
        KoinDefinition(module, mediaApiFactory)

        // ArtistApi is answered by UserRepositoryImpl, built with three dependencies resolved by
        // constructor type.
        val artistApiProvider = { scope: Scope, params: ParametersHolder ->
            provideUserRepository(scope, params)
        }

        val artistApiQualifier = qualifierFactory.rootScopeQualifier
        val artistApiList = emptyList<KClass<*>>()
        val artistApiDefinition = BeanDefinition(
            artistApiQualifier,
            ArtistApi::class,
            null,
            artistApiProvider,
            kind,
            artistApiList
        )
        val artistApiFactory = SingleInstanceFactory(artistApiDefinition)
        module.indexPrimaryType(artistApiFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(artistApiFactory)
        }
        KoinDefinition(module, artistApiFactory)

        // MembershipService is answered by MembershipRepositoryImpl; CreateOrderUseCase and
        // UpdateProfileDetails request it by explicit type.
        val membershipProvider = { scope: Scope, params: ParametersHolder ->
            provideMembershipRepository(scope, params)
        }

        val membershipQualifier = qualifierFactory.rootScopeQualifier
        val membershipList = emptyList<KClass<*>>()
        val membershipDefinition = BeanDefinition(
            membershipQualifier,
            MembershipService::class,
            null,
            membershipProvider,
            kind,
            membershipList
        )
        val membershipFactory = SingleInstanceFactory(membershipDefinition)
        module.indexPrimaryType(membershipFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(membershipFactory)
        }
        KoinDefinition(module, membershipFactory)

        // UserProfileService is answered by SpotifyRepositoryImpl, built on one constructor-typed
        // dependency.
        val spotifyProvider = { scope: Scope, params: ParametersHolder ->
            provideSpotifyRepository(scope, params)
        }

        val spotifyQualifier = qualifierFactory.rootScopeQualifier
        val spotifyList = emptyList<KClass<*>>()
        val spotifyDefinition = BeanDefinition(
            spotifyQualifier,
            UserProfileService::class,
            null,
            spotifyProvider,
            kind,
            spotifyList
        )
        val spotifyFactory = SingleInstanceFactory(spotifyDefinition)
        module.indexPrimaryType(spotifyFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(spotifyFactory)
        }
        KoinDefinition(module, spotifyFactory)

        // LocalStore is answered by RoomRepositoryImpl, built with three dependencies resolved by
        // constructor type.
        val roomRepoProvider = { scope: Scope, params: ParametersHolder ->
            provideRoomRepository(scope, params)
        }

        val roomRepoQualifier = qualifierFactory.rootScopeQualifier
        val roomRepoList = emptyList<KClass<*>>()
        val roomRepoDefinition = BeanDefinition(
            roomRepoQualifier,
            LocalStore::class,
            null,
            roomRepoProvider,
            kind,
            roomRepoList
        )
        val roomRepoFactory = SingleInstanceFactory(roomRepoDefinition)
        module.indexPrimaryType(roomRepoFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(roomRepoFactory)
        }
        // The RoomRepository single that follows reuses this LocalStore instance through a cast.
        // The cast succeeds only while the object behind LocalStore also implements
        // RoomRepository, and both types then resolve to the one RoomRepositoryImpl.
        KoinDefinition(module, roomRepoFactory)
        // chat: the same RoomRepositoryImpl also answers as the domain RoomRepository, which
        // CreateChatRoomUseCase (ChatViewModel) and the other room use cases ask for.
        module.single<ai.lordevia.blooming.domain.repository.RoomRepository> { get<LocalStore>() as ai.lordevia.blooming.domain.repository.RoomRepository }

        // EventApi is answered by EventRepositoryImpl over EventAPI and PreferenceStore.
        val eventRepoProvider = { scope: Scope, params: ParametersHolder ->
            createEventRepository(scope, params)
        }
        val eventRepoQualifier = qualifierFactory.rootScopeQualifier
        val eventRepoList = emptyList<KClass<*>>()
        val eventRepoDefinition = BeanDefinition(
            eventRepoQualifier,
            EventApi::class,
            null,
            eventRepoProvider,
            kind,
            eventRepoList
        )
        val eventRepoFactory = SingleInstanceFactory(eventRepoDefinition)
        module.indexPrimaryType(eventRepoFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(eventRepoFactory)
        }
        KoinDefinition(module, eventRepoFactory)

        // TokenProvider is answered by GeoIpRepositoryImpl over the GeoIpAPI client.
        val geoRepoProvider = { scope: Scope, params: ParametersHolder ->
            createGeoIpRepository(scope, params)
        }
        val geoRepoQualifier = qualifierFactory.rootScopeQualifier
        val geoRepoList = emptyList<KClass<*>>()
        val geoRepoDefinition = BeanDefinition(
            geoRepoQualifier,
            TokenProvider::class,
            null,
            geoRepoProvider,
            kind,
            geoRepoList
        )
        val geoRepoFactory = SingleInstanceFactory(geoRepoDefinition)
        module.indexPrimaryType(geoRepoFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(geoRepoFactory)
        }
        KoinDefinition(module, geoRepoFactory)

        // ChallengeStatusSource is answered by PersoSessionRepositoryImpl over one
        // constructor-typed dependency.
        val challengeStatusProvider = { scope: Scope, params: ParametersHolder ->
            providePersoSessionRepository(scope, params)
        }

        val challengeStatusQualifier = qualifierFactory.rootScopeQualifier
        val challengeStatusList = emptyList<KClass<*>>()
        val challengeStatusDefinition = BeanDefinition(
            challengeStatusQualifier,
            ChallengeStatusSource::class,
            null,
            challengeStatusProvider,
            kind,
            challengeStatusList
        )
        val challengeStatusFactory = SingleInstanceFactory(challengeStatusDefinition)
        module.indexPrimaryType(challengeStatusFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(challengeStatusFactory)
        }
        KoinDefinition(module, challengeStatusFactory)

        // ToolVideoRepository is answered by ToolVideoRepositoryImpl over one constructor-typed
        // dependency.
        val toolVideoRepositoryProvider = { scope: Scope, params: ParametersHolder ->
            provideToolVideoRepository(scope, params)
        }

        val toolVideoRepositoryQualifier = qualifierFactory.rootScopeQualifier
        val toolVideoRepositoryList = emptyList<KClass<*>>()
        val toolVideoRepositoryDefinition = BeanDefinition(
            toolVideoRepositoryQualifier,
            ToolVideoRepository::class,
            null,
            toolVideoRepositoryProvider,
            kind,
            toolVideoRepositoryList
        )
        val toolVideoRepositoryFactory = SingleInstanceFactory(toolVideoRepositoryDefinition)
        module.indexPrimaryType(toolVideoRepositoryFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(toolVideoRepositoryFactory)
        }
        KoinDefinition(module, toolVideoRepositoryFactory)

        // RewardService is answered by RewardRepositoryImpl; it is a different type from the
        // RewardApi bound at the top of this function.
        val rewardServiceProvider = { scope: Scope, params: ParametersHolder ->
            provideRewardRepository(scope, params)
        }

        val rewardServiceQualifier = qualifierFactory.rootScopeQualifier
        val rewardServiceList = emptyList<KClass<*>>()
        val rewardServiceDefinition = BeanDefinition(
            rewardServiceQualifier,
            RewardService::class,
            null,
            rewardServiceProvider,
            kind,
            rewardServiceList
        )
        val rewardServiceFactory = SingleInstanceFactory(rewardServiceDefinition)
        module.indexPrimaryType(rewardServiceFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(rewardServiceFactory)
        }
        KoinDefinition(module, rewardServiceFactory)

        // MemoryApi is answered by ArtistRepositoryImpl, built over one constructor-typed
        // dependency.
        val memoryApiProvider = { scope: Scope, params: ParametersHolder ->
            provideArtistRepository(scope, params)
        }

        val memoryApiQualifier = qualifierFactory.rootScopeQualifier
        val memoryApiList = emptyList<KClass<*>>()
        val memoryApiDefinition = BeanDefinition(
            memoryApiQualifier,
            MemoryApi::class,
            null,
            memoryApiProvider,
            kind,
            memoryApiList
        )
        val memoryApiFactory = SingleInstanceFactory(memoryApiDefinition)
        module.indexPrimaryType(memoryApiFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(memoryApiFactory)
        }
        KoinDefinition(module, memoryApiFactory)

        // AlarmApi is answered by AlarmRepositoryImpl over AlarmAPI.
        val alarmApiProvider = { scope: Scope, params: ParametersHolder ->
            createAlarmRepository(scope, params)
        }

        val alarmApiQualifier = qualifierFactory.rootScopeQualifier
        val alarmApiList = emptyList<KClass<*>>()
        val alarmApiDefinition = BeanDefinition(
            alarmApiQualifier,
            AlarmApi::class,
            null,
            alarmApiProvider,
            kind,
            alarmApiList
        )
        val alarmApiFactory = SingleInstanceFactory(alarmApiDefinition)
        module.indexPrimaryType(alarmApiFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(alarmApiFactory)
        }
        KoinDefinition(module, alarmApiFactory)

        // NoticeService is answered by NoticeRepositoryImpl over NoticeAPI.
        val noticeApiProvider = { scope: Scope, params: ParametersHolder ->
            createNoticeRepository(scope, params)
        }

        val noticeApiQualifier = qualifierFactory.rootScopeQualifier
        val noticeApiList = emptyList<KClass<*>>()
        val noticeApiDefinition = BeanDefinition(
            noticeApiQualifier,
            NoticeService::class,
            null,
            noticeApiProvider,
            kind,
            noticeApiList
        )
        val noticeApiFactory = SingleInstanceFactory(noticeApiDefinition)
        module.indexPrimaryType(noticeApiFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(noticeApiFactory)
        }
        KoinDefinition(module, noticeApiFactory)

        // CallUsageApi is answered by CollectedInfoRepositoryImpl over UserAPI, through
        // createUserRepository.
        val userUsageApiProvider = { scope: Scope, params: ParametersHolder ->
            createUserRepository(scope, params)
        }

        val userUsageApiQualifier = qualifierFactory.rootScopeQualifier
        val userUsageApiList = emptyList<KClass<*>>()
        val userUsageApiDefinition = BeanDefinition(
            userUsageApiQualifier,
            CallUsageApi::class,
            null,
            userUsageApiProvider,
            kind,
            userUsageApiList
        )
        val userUsageApiFactory = SingleInstanceFactory(userUsageApiDefinition)
        module.indexPrimaryType(userUsageApiFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(userUsageApiFactory)
        }
        KoinDefinition(module, userUsageApiFactory)

        // PlaylistService is answered by PlayListRepositoryImpl over PlayListAPI.
        val playlistApiProvider = { scope: Scope, params: ParametersHolder ->
            createPlayListRepository(scope, params)
        }

        val playlistApiQualifier = qualifierFactory.rootScopeQualifier
        val playlistApiList = emptyList<KClass<*>>()
        val playlistApiDefinition = BeanDefinition(
            playlistApiQualifier,
            PlaylistService::class,
            null,
            playlistApiProvider,
            kind,
            playlistApiList
        )
        val playlistApiFactory = SingleInstanceFactory(playlistApiDefinition)
        module.indexPrimaryType(playlistApiFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(playlistApiFactory)
        }
        KoinDefinition(module, playlistApiFactory)

        // MusicSearchService is answered by MusicRepositoryImpl over MusicAPI.
        val musicSearchProvider = { scope: Scope, params: ParametersHolder ->
            createMusicRepository(scope, params)
        }
        val musicSearchQualifier = qualifierFactory.rootScopeQualifier
        val musicSearchList = emptyList<KClass<*>>()
        val musicSearchDefinition = BeanDefinition(
            musicSearchQualifier,
            MusicSearchService::class,
            null,
            musicSearchProvider,
            kind,
            musicSearchList
        )
        val musicSearchFactory = SingleInstanceFactory(musicSearchDefinition)
        module.indexPrimaryType(musicSearchFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(musicSearchFactory)
        }
        KoinDefinition(module, musicSearchFactory)

        // ContentFilter is answered by ReportRepositoryImpl over one constructor-typed dependency.
        val contentFilterProvider = { scope: Scope, params: ParametersHolder ->
            provideReportRepository(scope, params)
        }

        val contentFilterQualifier = qualifierFactory.rootScopeQualifier
        val contentFilterList = emptyList<KClass<*>>()
        val contentFilterDefinition = BeanDefinition(
            contentFilterQualifier,
            ContentFilter::class,
            null,
            contentFilterProvider,
            kind,
            contentFilterList
        )
        val contentFilterFactory = SingleInstanceFactory(contentFilterDefinition)
        module.indexPrimaryType(contentFilterFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(contentFilterFactory)
        }
        KoinDefinition(module, contentFilterFactory)

        // ConfigProvider is answered by PayLedgerRepositoryImpl over one constructor-typed
        // dependency.
        val configProviderProvider = { scope: Scope, params: ParametersHolder ->
            providePayLedgerRepository(scope, params)
        }
        val configProviderQualifier = qualifierFactory.rootScopeQualifier
        val configProviderList = emptyList<KClass<*>>()
        val configProviderDefinition = BeanDefinition(
            configProviderQualifier,
            ConfigProvider::class,
            null,
            configProviderProvider,
            kind,
            configProviderList
        )
        val configProviderFactory = SingleInstanceFactory(configProviderDefinition)
        module.indexPrimaryType(configProviderFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(configProviderFactory)
        }
        KoinDefinition(module, configProviderFactory)

        // NudgeService is answered by FreeBulkDmRepositoryImpl; GetNudgeStatusUseCase and
        // ResetUseCase share that instance.
        val nudgeServiceProvider = { scope: Scope, params: ParametersHolder ->
            provideFreeBulkDmRepository(scope, params)
        }

        val nudgeServiceQualifier = qualifierFactory.rootScopeQualifier
        val nudgeServiceList = emptyList<KClass<*>>()
        val nudgeServiceDefinition = BeanDefinition(
            nudgeServiceQualifier,
            NudgeService::class,
            null,
            nudgeServiceProvider,
            kind,
            nudgeServiceList
        )
        val nudgeServiceFactory = SingleInstanceFactory(nudgeServiceDefinition)
        module.indexPrimaryType(nudgeServiceFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(nudgeServiceFactory)
        }
        KoinDefinition(module, nudgeServiceFactory)

        // RecommendationApi is answered by ArtistDmRepositoryImpl through the createChatRepository
        // Definition value.
        val recommendationApiProvider = { scope: Scope, params: ParametersHolder ->
            createChatRepository(scope, params)
        }

        val recommendationApiQualifier = qualifierFactory.rootScopeQualifier
        val recommendationApiList = emptyList<KClass<*>>()
        val recommendationApiDefinition = BeanDefinition(
            recommendationApiQualifier,
            RecommendationApi::class,
            null,
            recommendationApiProvider,
            kind,
            recommendationApiList
        )
        val recommendationApiFactory = SingleInstanceFactory(recommendationApiDefinition)
        module.indexPrimaryType(recommendationApiFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(recommendationApiFactory)
        }
        KoinDefinition(module, recommendationApiFactory)

        // FanQaService is answered by FanQaRepositoryImpl through a Definition value.
        val fanQaApiProvider = { scope: Scope, params: ParametersHolder ->
            createFanQaRepository(scope, params)
        }

        val fanQaApiQualifier = qualifierFactory.rootScopeQualifier
        val fanQaApiList = emptyList<KClass<*>>()
        val fanQaApiDefinition = BeanDefinition(
            fanQaApiQualifier,
            FanQaService::class,
            null,
            fanQaApiProvider,
            kind,
            fanQaApiList
        )
        val fanQaApiFactory = SingleInstanceFactory(fanQaApiDefinition)
        module.indexPrimaryType(fanQaApiFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(fanQaApiFactory)
        }
        KoinDefinition(module, fanQaApiFactory)

        // MomentService is answered by MomentRepositoryImpl through a Definition value; it is the
        // last binding define makes.
        val momentApiProvider = { scope: Scope, params: ParametersHolder ->
            createMomentRepository(scope, params)
        }

        val momentApiQualifier = qualifierFactory.rootScopeQualifier
        val momentApiList = emptyList<KClass<*>>()
        val momentApiDefinition = BeanDefinition(
            momentApiQualifier,
            MomentService::class,
            null,
            momentApiProvider,
            kind,
            momentApiList
        )
        val momentApiFactory = SingleInstanceFactory(momentApiDefinition)
        module.indexPrimaryType(momentApiFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(momentApiFactory)
        }
        KoinDefinition(module, momentApiFactory)
    }

    /**
     * This returns RewardAPI from the retrofit package, not the api.RewardApi that define
     * registers; the two names differ only in letter case. The shared Retrofit instance is resolved by
     * class, and RewardAPI is handed to its create as a Java class, not a KClass.
     */
    private fun provideRewardApi(scope: Scope, params: ParametersHolder): RewardAPI =
        scope.get<Retrofit>(Retrofit::class, null, null).create(RewardAPI::class.java)

    /**
     * Builds GetPagedList over ChatApi fetched by KClass; a different class from
     * GetPagedListUseCase, and registered with single in appModule.
     */
    private fun createRepositoryUseCase(scope: Scope, params: ParametersHolder): GetPagedList =
        GetPagedList(scope.get(ChatApi::class, null, null))

    /**
     * GetFreeTrialInfo over ChatApi; unrelated to FreeTrialStore, which registerCommonDefinitions
     * provides.
     */
    private fun provideGetFreeTrialInfo(scope: Scope, params: ParametersHolder): GetFreeTrialInfo =
        GetFreeTrialInfo(scope.get(ChatApi::class, null, null))

    /**
     * SearchMusicUseCase over MusicSearchService, fetched by KClass with no qualifier and no
     * parameters.
     */
    private fun provideSearchMusicUseCase(scope: Scope, params: ParametersHolder): SearchMusicUseCase =
        SearchMusicUseCase(scope.get(MusicSearchService::class, null, null))

    /**
     * Five positional dependencies, each typed by SplashViewModel's constructor parameter at that
     * position.
     */
    private fun createSplashViewModel(scope: Scope, params: ParametersHolder): SplashViewModel =
        SplashViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )

    /**
     * Builds PurchaseHistoryViewModel from GetConfigUseCase and a timestamp-format function.
     */
    private fun createPurchaseHistoryViewModel(scope: Scope, params: ParametersHolder): PurchaseHistoryViewModel {
        // The value returned by scope.androidContext() is a Context, since it is passed straight to
        // getTimestampFormat(Context). provideAudioManager calls getSystemService on the same
        // call.
        val context = scope.androidContext()
        // The trailing lambda runs getTimestampFormat on every call, so the format reflects
        // LocalizedStrings at that moment; GetConfigUseCase is fetched by KClass.
        return PurchaseHistoryViewModel(scope.get(GetConfigUseCase::class, null, null)) {
            getTimestampFormat(context)
        }
    }

    /**
     * getSystemService(Class) may return null, hence the nullable type; registerAudioModule wraps
     * this call in checkNotNull.
     */
    private fun provideAudioManager(scope: Scope, params: ParametersHolder): AudioManager? =
        scope.androidContext().getSystemService(AudioManager::class.java)

    // Definition functions that build repositories, use cases, view models and other app services
    // from the scope they are given.
    private fun provideManageMembersUseCase(
        factory: Scope,
        definitionParameters: ParametersHolder
    ): ManageMembersUseCase {
        // ManageMembersUseCase with its repository resolved by parameter type; a singleton in
        // registerUseCaseSingletons.
        return ManageMembersUseCase(repository = factory.get())
    }

    /**
     * Callers receive only the RewardApi type, never AuthRepositoryImpl directly.
     */
    private fun provideAuthRepository(single: Scope, it: ParametersHolder): RewardApi {
        // AuthRepositoryImpl over the AuthAPI singleton fetched by KClass; define binds it as
        // RewardApi.
        return AuthRepositoryImpl(
            api = single.get(AuthAPI::class, null, null) as AuthAPI
        )
    }

    /**
     * Creates ArtistAPI from the shared Retrofit, fetched by KClass.
     */
    private fun provideArtistApi(single: Scope, it: ParametersHolder): ArtistAPI {
        return (single.get(Retrofit::class, null, null) as Retrofit).create(
            ArtistAPI::class.java)
    }

    private fun provideGetItemByKey(
        factory: Scope,
        definitionParameters: ParametersHolder
    ): GetItemByKey {
        // GetItemByKey with its repository resolved by parameter type; a singleton.
        return GetItemByKey(repository = factory.get())
    }

    private fun provideStubUseCase(
        factory: Scope,
        definitionParameters: ParametersHolder
    ): StubUseCase {
        // StubUseCase with a repository resolved by parameter type; a singleton in
        // registerUseCaseSingletons.
        return StubUseCase(
            repository = factory.get()
        )
    }

    /**
     * Builds DmListViewModel with eight dependencies bound by parameter name.
     */
    private fun provideDmListViewModel(viewModel: Scope, it: ParametersHolder): DmListViewModel {
        return DmListViewModel(
            env = viewModel.get(),
            getChatRooms = viewModel.get(),
            getArtistSuggestions = viewModel.get(),
            searchArtists = viewModel.get(),
            createChatRoom = viewModel.get(),
            getMembershipSuggestions = viewModel.get(),
            localStore = viewModel.get(),
            events = viewModel.get()
        )
    }

    /**
     * Builds the purchase-history timestamp pattern from two lookups, with a fallback for each
     * missing one.
     */
    private fun getTimestampFormat(context: Context): String {
        // The date pattern comes from the key pair timestamp and timestamp_2, and falls back to
        // yyyy.MM.dd when the lookup returns null.
        val dateFormat = LocalizedStrings.getString(context, "timestamp", "timestamp_2")
            ?: "yyyy.MM.dd"
        // The time pattern comes from timestamp and timestamp_1, and falls back to HH:mm when
        // missing.
        val timeFormat = LocalizedStrings.getString(context, "timestamp", "timestamp_1")
            ?: "HH:mm"
        // Joins the two patterns with a bullet between spaces; with both fallbacks the result is
        // yyyy.MM.dd • HH:mm.
        return "$dateFormat \u2022 $timeFormat"
    }

    /**
     * Provides a factory for creating [VoiceRecorder] instances with per-session callbacks.
     */
    private fun provideVoiceRecorderFactory(
        viewModel: Scope,
        it: ParametersHolder
    ): (VoiceRecorder.AudioChunkCallback) -> VoiceRecorder {
        // The returned lambda captures this scope, so every recorder it builds uses the scope's
        // Android context.
        return { callback ->
            createVoiceRecorder(viewModel, callback)
        }
    }

    /**
     * Creates a VoiceRecorder instance with the given callback.
     */
    private fun createVoiceRecorder(
        getContext: Scope,
        callback: VoiceRecorder.AudioChunkCallback
    ): VoiceRecorder {
        // Each call yields a new VoiceRecorder bound to the caller's AudioChunkCallback.
        return VoiceRecorder(getContext.androidContext(), callback)
    }

    private fun provideOnboardingRepository(
        single: Scope,
        it: ParametersHolder
    ): InviteService {
        // OnboardingRepositoryImpl over OnboardingAPI fetched by KClass; define binds it as
        // InviteService.
        return OnboardingRepositoryImpl(
            api = single.get(OnboardingAPI::class, null, null) as OnboardingAPI
        )
    }

    /**
     * Creates AlarmAPI from the shared Retrofit.
     */
    private fun provideAlarmApi(single: Scope, it: ParametersHolder): AlarmAPI {
        return (single.get(Retrofit::class, null, null) as Retrofit).create(
            AlarmAPI::class.java)
    }

    /**
     * GetPagedItems with its repository resolved by parameter type; a singleton.
     */
    private fun provideGetPagedItems(single: Scope, it: ParametersHolder): GetPagedItems {
        return GetPagedItems(repository = single.get())
    }

    /**
     * UpdateItemStatus with its repository resolved by parameter type; a singleton.
     */
    private fun provideUpdateItemStatus(single: Scope, it: ParametersHolder): UpdateItemStatus {
        return UpdateItemStatus(repository = single.get())
    }

    private fun provideSortItemsUseCase(
        factory: Scope,
        definitionParameters: ParametersHolder
    ): SortItemsUseCase {
        // SortItemsUseCase with its repository resolved by parameter type; a singleton.
        return SortItemsUseCase(
            repository = factory.get()
        )
    }

    /**
     * Builds MeViewModel with six dependencies bound by parameter name.
     */
    private fun provideMeViewModel(viewModel: Scope, it: ParametersHolder): MeViewModel {
        return MeViewModel(
            getUserProfile = viewModel.get(),
            getMyMemberships = viewModel.get(),
            getMembershipSuggestions = viewModel.get(),
            getMyRewards = viewModel.get(),
            localStore = viewModel.get(),
            events = viewModel.get()
        )
    }

    /**
     * Builds SecretChatViewModel with seven dependencies bound by parameter name.
     */
    private fun provideChatViewModel3(viewModel: Scope, it: ParametersHolder): SecretChatViewModel {
        return SecretChatViewModel(
            pref = viewModel.get(),
            getChatUseCase = viewModel.get(),
            getChatHistoryUseCase = viewModel.get(),
            sendChatUseCase = viewModel.get(),
            translateTextUseCase = viewModel.get(),
            addMessageToChatRoomUseCase = viewModel.get(),
            deleteMessageChatRoomUseCase = viewModel.get()
        )
    }

    /**
     * ChatRepositoryImpl built over three Retrofit services and the Android context; define binds
     * it as ChatApi.
     */
    private fun provideChatRepository2(single: Scope, it: ParametersHolder): ChatApi {
        // UtilAPI and CallUploadAPI come from createUtilApi and createCallUploadApi, with 3-minute
        // and 20-minute timeouts, while ChatAPI uses the shared client's 30 seconds.
        return ChatRepositoryImpl(
            api = single.get(ChatAPI::class, null, null) as ChatAPI,
            utilAPI = single.get(UtilAPI::class, null, null) as UtilAPI,
            uploadApi = single.get(CallUploadAPI::class, null, null) as CallUploadAPI,
            context = single.androidContext()
        )
    }

    /**
     * Creates NoticeAPI from the shared Retrofit.
     */
    private fun provideNoticeApi(single: Scope, it: ParametersHolder): NoticeAPI {
        return (single.get(Retrofit::class, null, null) as Retrofit).create(
            NoticeAPI::class.java)
    }

    /**
     * DeleteItems with its repository resolved by parameter type; a singleton.
     */
    private fun provideDeleteItems(single: Scope, it: ParametersHolder): DeleteItems {
        return DeleteItems(repository = single.get())
    }

    private fun provideDeleteMusicUseCase(
        factory: Scope,
        definitionParameters: ParametersHolder
    ): DeleteMusicUseCase {
        // DeleteMusicUseCase with its repository resolved by parameter type; a singleton.
        return DeleteMusicUseCase(
            repository = factory.get()
        )
    }

    /**
     * HomeViewModel with three dependencies, each fetched by KClass.
     */
    private fun provideHomeViewModel(viewModel: Scope, it: ParametersHolder): HomeViewModel {
        // The first of three KClass lookups; RegionResolver, the third, is registered with
        // factory, so this view model gets a new one each time it is built.
        return HomeViewModel(
            getMomentArtistsUseCase = viewModel.get(GetMomentArtistsUseCase::class, null, null) as GetMomentArtistsUseCase,
            launchSessionProvider = viewModel.get(LaunchSessionProvider::class, null, null) as LaunchSessionProvider,
            regionResolver = viewModel.get(RegionResolver::class, null, null) as RegionResolver
        )
    }

    /**
     * Builds ProfileViewModel with five dependencies bound by parameter name.
     */
    private fun provideProfileViewModel(viewModel: Scope, it: ParametersHolder): ProfileViewModel {
        return ProfileViewModel(
            pref = viewModel.get(),
            getUserProfileUseCase = viewModel.get(),
            updateUserProfileUseCase = viewModel.get(),
            checkTextUseCase = viewModel.get(),
            mediaUrlUseCase = viewModel.get()
        )
    }

    /**
     * At a 16 kHz sample rate a 1024-sample frame lasts 64 ms, so the 50 ms speech and 100 ms
     * silence durations each span about one or two frames; aggressive mode is set.
     * createSpeechDetector uses the same settings.
     */
    private fun createVadSilero(factory: Scope, it: ParametersHolder): VadSilero = Vad.builder()
        .setContext(factory.androidContext())
        .setSampleRate(SampleRate.SAMPLE_RATE_16K)
        .setFrameSize(FrameSize.FRAME_SIZE_1024)
        .setMode(Mode.AGGRESSIVE)
        .setSilenceDurationMs(100)
        .setSpeechDurationMs(50)
        .build()

    private fun provideChatDataRepository(
        single: Scope,
        it: ParametersHolder
    ): LyricsApi {
        // DmListRepositoryImpl with its api resolved by parameter type; define binds it as
        // LyricsApi.
        return DmListRepositoryImpl(
            api = single.get()
        )
    }

    /**
     * Creates PlayListAPI from the shared Retrofit.
     */
    private fun providePlayListApi(single: Scope, it: ParametersHolder): PlayListAPI {
        return (single.get(Retrofit::class, null, null) as Retrofit).create(
            PlayListAPI::class.java)
    }

    /**
     * UserProfileFetcher with its repository resolved by parameter type; a singleton, and
     * createSpotifyViewModel takes it.
     */
    private fun provideUserProfileFetcher(
        singleton: Scope,
        definitionParameters: ParametersHolder
    ): UserProfileFetcher {
        return UserProfileFetcher(
            repository = singleton.get()
        )
    }

    private fun provideGetArtistContentDetailUseCase(
        single: Scope,
        it: ParametersHolder
    ): GetArtistContentDetailUseCase {
        // GetArtistContentDetailUseCase with its repository resolved by parameter type; a
        // singleton.
        return GetArtistContentDetailUseCase(
            repository = single.get()
        )
    }

    /**
     * Returns the Unit object; registerUseCaseSingletons registers it under the Unit type, so
     * get<Unit>() yields it.
     */
    private fun provideUnit(single: Scope, it: ParametersHolder): Unit {
        return Unit
    }

    private fun provideArtistMeViewModel(factory: Scope, it: ParametersHolder): ArtistMeViewModel {
        // getArtistMe and updateGreetings are fetched by KClass. myUserId is a function that reads
        // PrefsDmListStore.getUserId through getDmListId on each call.
        return ArtistMeViewModel(
            getArtistMe = factory.get(GetArtistMeUseCase::class, null, null) as GetArtistMeUseCase,
            updateGreetings = factory.get(AddMembersUseCase::class, null, null) as AddMembersUseCase,
            myUserId = { getDmListId(factory) }
        )
    }

    /**
     * Builds UserSummaryViewModel from one use case bound by parameter name.
     */
    private fun provideUserSummaryViewModel(factory: Scope, it: ParametersHolder): UserSummaryViewModel {
        return UserSummaryViewModel(
            getUserSummaryUseCase = factory.get()
        )
    }

    /**
     * Provides a factory that creates [VadSilero] speech detectors.
     */
    private fun provideSpeechDetectorFactory(
        viewModel: Scope,
        it: ParametersHolder
    ): () -> VadSilero {
        // Each invocation of the returned function calls createSpeechDetector, so every caller
        // gets its own VadSilero.
        return {
            createSpeechDetector(viewModel)
        }
    }

    /**
     * Creates a VadSilero instance for speech detection.
     */
    private fun createSpeechDetector(getContext: Scope): VadSilero = Vad.builder()
        .setContext(getContext.androidContext())
        .setSampleRate(SampleRate.SAMPLE_RATE_16K)
        .setFrameSize(FrameSize.FRAME_SIZE_1024)
        .setMode(Mode.AGGRESSIVE)
        .setSilenceDurationMs(100)
        .setSpeechDurationMs(50)
        .build()

    /**
     * SubscribeRepositoryImpl with tencentObject resolved by parameter type; define binds it as
     * SessionApi.
     */
    private fun provideImRepository(single: Scope, it: ParametersHolder): SessionApi {
        return SubscribeRepositoryImpl(
            tencentObject = single.get()
        )
    }

    /**
     * Creates MusicAPI from the shared Retrofit.
     */
    private fun provideMusicApi(single: Scope, it: ParametersHolder): MusicAPI {
        return (single.get(Retrofit::class, null, null) as Retrofit).create(
            MusicAPI::class.java)
    }

    private fun provideGetMembershipDetailUseCase(
        single: Scope,
        it: ParametersHolder
    ): GetMembershipDetailUseCase {
        // GetMembershipDetailUseCase with its repository resolved by parameter type; a singleton.
        return GetMembershipDetailUseCase(
            repository = single.get()
        )
    }

    private fun provideLeaveChannelUseCase(
        factory: Scope,
        definitionParameters: ParametersHolder
    ): LeaveChannelUseCase {
        // LeaveChannelUseCase, a different class from LeaveChannel; registerUseCaseSingletons
        // holds both.
        return LeaveChannelUseCase(
            repository = factory.get()
        )
    }

    /**
     * Reads the user ID that PrefsDmListStore keeps in preferences; it runs on each call, so
     * callers holding it as a function see the current value.
     */
    private fun getDmListId(scope: Scope): Long {
        // Fetched by KClass on each run; Koin hands back the cached PreferenceStore singleton.
        val prefs = scope.get(PreferenceStore::class, null, null) as PreferenceStore
        return PrefsDmListStore.getUserId(prefs)
    }

    /**
     * Builds SendBulkDmViewModel with four dependencies bound by parameter name.
     */
    private fun provideBulkDmViewModel(single: Scope, it: ParametersHolder): SendBulkDmViewModel {
        return SendBulkDmViewModel(
            pref = single.get(),
            generateBulkDmVariationsUseCase = single.get(),
            sendBulkDmUseCase = single.get(),
            eventLogUseCase = single.get()
        )
    }

    // Repository

    private val provideUserRepository: Definition<ArtistApi> = {
        UserRepositoryImpl(get(), get(), get())
    }

    /**
     * RoomRepositoryImpl over three constructor-typed dependencies; define calls this value as
     * provideRoomRepository(scope, params).
     */
    private val provideRoomRepository: Definition<LocalStore> = {
        RoomRepositoryImpl(get(), get(), get())
    }

    /**
     * MembershipRepositoryImpl over one constructor-typed dependency, bound as MembershipService.
     */
    private val provideMembershipRepository: Definition<MembershipService> = {
        MembershipRepositoryImpl(get())
    }

    /**
     * SpotifyRepositoryImpl over one constructor-typed dependency, bound as UserProfileService.
     */
    private val provideSpotifyRepository: Definition<UserProfileService> = {
        SpotifyRepositoryImpl(get())
    }

    /**
     * UtilRepositoryImpl gets one resolved dependency and the Android context; define binds it as
     * MediaApi.
     */
    private val provideUtilRepository: Definition<MediaApi> = {
        UtilRepositoryImpl(
            get(),
            androidContext()
        )
    }

    /**
     * GetHeartLevel over one constructor-typed dependency; registerUseCaseSingletons calls this
     * value with the scope.
     */
    private val provideGetHeartLevel: Definition<GetHeartLevel> = {
        GetHeartLevel(get())
    }

    /**
     * DeleteChat, distinct from DeleteChatUseCase in appModule.
     */
    private val provideDeleteChat: Definition<DeleteChat> = {
        DeleteChat(get())
    }

    /**
     * GetMembershipSuggestionsUseCase over one constructor-typed dependency.
     */
    private val provideGetMembershipSuggestionsUseCase: Definition<GetMembershipSuggestionsUseCase> = {
        GetMembershipSuggestionsUseCase(get())
    }

    /**
     * SubmitReportUseCase, distinct from SubmitReport, which appModule registers.
     */
    private val provideSubmitReportUseCase: Definition<SubmitReportUseCase> = {
        SubmitReportUseCase(get())
    }

    /**
     * DeleteEmojiUseCase over one constructor-typed dependency.
     */
    private val provideDeleteEmojiUseCase: Definition<DeleteEmojiUseCase> = {
        DeleteEmojiUseCase(get())
    }

    /**
     * Adds the BillingManager singleton to the given module and returns that module.
     */
    private fun registerUtilSingleton(module: Module) = module.apply {
        // BillingManager is built lazily on first request with the Android context and then
        // reused.
        single { BillingManager(androidContext()) }
    }

    /**
     * A Module extension that adds the EventBus singleton and returns the module.
     */
    private fun Module.eventBusDefinitions() = apply {
        // One EventBus for the whole app; every get<EventBus>() receives this same instance.
        single { EventBus() }
    }

    /**
     * GetChatHeartUseCase over one constructor-typed dependency.
     */
    private val provideGetChatHeartUseCase: Definition<GetChatHeartUseCase> = {
        GetChatHeartUseCase(get())
    }
    /**
     * SendReminderGreetingUseCase over one constructor-typed dependency.
     */
    private val provideSendReminderGreetingUseCase: Definition<SendReminderGreetingUseCase> = {
        SendReminderGreetingUseCase(get())
    }

    /**
     * GetPurchaseLedgerUseCase, distinct from GetPayLedgerUseCase in appModule.
     */
    private val provideGetPurchaseLedgerUseCase: Definition<GetPurchaseLedgerUseCase> = {
        GetPurchaseLedgerUseCase(get())
    }

    /**
     * GetChannelStatusUseCase, distinct from ChannelStatusUseCase.
     */
    private val provideGetChannelStatusUseCase: Definition<GetChannelStatusUseCase> = {
        GetChannelStatusUseCase(get())
    }

    /**
     * GetConfigUseCase, which PurchaseHistoryViewModel fetches by KClass.
     */
    private val provideGetConfigUseCase: Definition<GetConfigUseCase> = {
        GetConfigUseCase(get())
    }

    /**
     * GetArtistContentByIdUseCase over one constructor-typed dependency.
     */
    private val provideGetArtistContentByIdUseCase: Definition<GetArtistContentByIdUseCase> = {
        GetArtistContentByIdUseCase(get())
    }

    /**
     * Creates PayLedgerAPI from the shared Retrofit; retrofitDefinitions calls this value with the
     * scope.
     */
    private val providePayLedgerApi: Definition<PayLedgerAPI> = {
        get<Retrofit>().create(PayLedgerAPI::class.java)
    }

    /**
     * Creates MomentAPI from the shared Retrofit.
     */
    private val provideMomentApi: Definition<MomentAPI> = {
        get<Retrofit>().create(MomentAPI::class.java)
    }

    /**
     * Creates ReportAPI from the shared Retrofit.
     */
    private val provideReportApi: Definition<ReportAPI> = {
        get<Retrofit>().create(ReportAPI::class.java)
    }

    /**
     * Creates FanQaAPI from the shared Retrofit.
     */
    private val provideFanQaApi: Definition<FanQaAPI> = {
        get<Retrofit>().create(FanQaAPI::class.java)
    }

    /**
     * Creates FreeBulkDmAPI from the shared Retrofit.
     */
    private val provideFreeBulkDmApi: Definition<FreeBulkDmAPI> = {
        get<Retrofit>().create(FreeBulkDmAPI::class.java)

    }

    /**
     * GetChatroomsByArtistUseCase over one constructor-typed dependency.
     */
    private val provideGetChatroomsByArtistUseCase: Definition<GetChatroomsByArtistUseCase> = {
        GetChatroomsByArtistUseCase(get())
    }

    /**
     * Three resolved dependencies followed by three functions: the user ID, the language and a
     * TrueTime-preferring clock, each re-evaluated on every call.
     */
    private val provideArtistDmViewModel: Definition<ArtistDmViewModel> = {
        ArtistDmViewModel(
            get(),
            get(),
            get(),
            { getDmListId(this) },
            { getCurrentLanguage() },
            { currentTrueTimeMillis() },
        )
    }

    /**
     * Forty-one positional get() calls, each typed by ChatViewModel's constructor parameter at
     * that position; any change to that constructor must be mirrored here.
     */
    private val provideChatViewModel: Definition<ChatViewModel> = {
        ChatViewModel(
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
        )
    }

    /**
     * Seven positional dependencies, each typed by ArtistCallViewModel's constructor parameter at
     * that position.
     */
    private val provideArtistCallViewModel: Definition<ArtistCallViewModel> = {
        ArtistCallViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    /**
     * Three positional dependencies, each typed by ArtistFanQnaViewModel's constructor parameter
     * at that position.
     */
    private val provideQnaListViewModel: Definition<com.zalvatec.bloomingtalk.qna.ArtistFanQnaViewModel> = {
        com.zalvatec.bloomingtalk.qna.ArtistFanQnaViewModel(
            get(),
            get(),
            get()
        )
    }

    /**
     * The only argument is fetched with an explicit CheckItemPair type, the singleton
     * registerUseCaseSingletons provides.
     */
    private val provideQnaDetailViewModel: Definition<com.zalvatec.bloomingtalk.qna.ArtistFanQnaAnswerViewModel> = {
        com.zalvatec.bloomingtalk.qna.ArtistFanQnaAnswerViewModel(
            get<CheckItemPair>()
        )
    }
    /**
     * GetInbox, SendNotificationUseCase and PreferenceStore are fetched by explicit type, in
     * constructor order.
     */
    private val provideQnaViewModel: Definition<com.zalvatec.bloomingtalk.qna.ArtistFanQnaViewModel2> = {
        com.zalvatec.bloomingtalk.qna.ArtistFanQnaViewModel2(
            get<GetInbox>(),
            get<SendNotificationUseCase>(),
            get<PreferenceStore>()
        )
    }

    /**
     * The last argument is a clock function evaluated on each call: TrueTime once initialized,
     * otherwise the device clock.
     */
    private val provideMomentViewModel: Definition<com.zalvatec.bloomingtalk.artistmoment.ArtistMomentViewModel> = {
        com.zalvatec.bloomingtalk.artistmoment.ArtistMomentViewModel(
            get<GetFeedPageUseCase>(),
            get<DeleteMomentUseCase>(),
            get<EventBus>(),
            {
                // TrueTime once it is initialized, the device clock otherwise
                if (TrueTime.isInitialized()) TrueTime.now().time else System.currentTimeMillis()
            }
        )
    }

    /**
     * module { } runs registerReminderAndUtilBindings at once, filling this module with the
     * reminder singletons.
     */
    private val alarmManagerModule: Module = module { registerReminderAndUtilBindings(this) }
    /**
     * registerAudioModule is a Module extension, so it runs with the new module as its receiver.
     */
    private val audioManagerModule: Module = module { registerAudioModule() }
    /**
     * Holds only the BillingManager singleton.
     */
    private val billingModule: Module = module { registerUtilSingleton(this) }

    /**
     * EditMemoryUseCase from the usecase package; a singleton.
     */
    private fun provideEditMemoryUseCase(scope: Scope, it: ParametersHolder): EditMemoryUseCase =
        EditMemoryUseCase(scope.get())

    /**
     * DeleteChatsUseCase, distinct from DeleteChat and DeleteChatUseCase; a singleton.
     */
    private fun provideDeleteChatsUseCase(scope: Scope, it: ParametersHolder): DeleteChatsUseCase =
        DeleteChatsUseCase(scope.get())

    /**
     * GetArtistProfileUseCase, which MyProfileViewModel fetches by explicit type.
     */
    private fun provideGetArtistProfileUseCase(scope: Scope, it: ParametersHolder): GetArtistProfileUseCase =
        GetArtistProfileUseCase(scope.get())

    // stays out, PrefsDmListStore.readTimestamp exists nowhere and nothing calls provideDmListTimestamp (README): /**
     // * The timestamp is read once per call. A value written to preferences later is not seen by a
     // * Long that was already provided.
     // */
    // private fun provideDmListTimestamp(scope: Scope): Long =
        // PrefsDmListStore.readTimestamp(scope.get<PreferenceStore>())

    private fun provideMainViewModel(scope: Scope, it: ParametersHolder): MainViewModel =
        MainViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )

    /**
     * The trailing lambda calls LocalizedStrings.eventLogUrl() each time the repository invokes
     * it, so the URL can change without rebuilding the singleton.
     */
    private fun createEventRepository(scope: Scope, it: ParametersHolder): EventApi =
        EventRepositoryImpl(scope.get<EventAPI>(), scope.get<PreferenceStore>()) { LocalizedStrings.eventLogUrl() }

    // Room databases and the DAOs taken from them, all as singletons
    private fun registerDatabases(module: Module) {
        // The chat database singleton; both chat DAOs below are taken from this one instance.
        module.single<ChatDatabase> { provideChatDatabase(this, it) }
        // ChatDao comes from ChatDatabase.getChatDao.
        module.single<ChatDao> { provideMessageDao(this, it) }
        // RoomChatDao comes from ChatDatabase.getRoomChatDao, so it shares the database with
        // ChatDao.
        module.single<RoomChatDao> { provideChatDao(this, it) }
        // The alarm database singleton, built on the Application rather than a plain Context.
        module.single<AlarmDatabase> { provideAlarmDatabase(this, it) }
        // AlarmDao comes from the AlarmDatabase singleton.
        module.single<AlarmDao> { provideAlarmDao(this, it) }
    }

    /**
     * SetArtistFlagUseCase, the first singleton registerUseCaseSingletons declares.
     */
    private fun provideSetArtistFlagUseCase(scope: Scope, it: ParametersHolder): SetArtistFlagUseCase =
        SetArtistFlagUseCase(scope.get())

    // stays out, DeviceInfo exists nowhere and nothing calls provideCountryCode (README): /**
     // * The country code is read on every call, so a change in device settings shows up in later
     // * lookups.
     // */
    // private fun provideCountryCode(): String = DeviceInfo.getCountryCode()

    private fun provideMediaActionViewModel(scope: Scope, it: ParametersHolder): MediaActionViewModel =
        MediaActionViewModel()

    // stays out, DeviceInfo exists nowhere and nothing calls provideDeviceId (README): /**
     // * The device ID is read from DeviceInfo on every call and is not cached here.
     // */
    // private fun provideDeviceId(): String = DeviceInfo.getDeviceId()

    private fun provideChatDatabase(scope: Scope, it: ParametersHolder): ChatDatabase =
        Room.databaseBuilder(scope.androidContext(), ChatDatabase::class.java, "chat_database").build()

    /**
     * UpdateMemoryMetaUseCase from the usecase package; a singleton.
     */
    private fun provideUpdateMemoryMetaUseCase(scope: Scope, it: ParametersHolder): UpdateMemoryMetaUseCase =
        UpdateMemoryMetaUseCase(scope.get())

    /**
     * GetMembershipsUseCase, distinct from GetMembershipUseCase.
     */
    private fun provideGetMembershipsUseCase(scope: Scope, it: ParametersHolder): GetMembershipsUseCase =
        GetMembershipsUseCase(scope.get())

    /**
     * GetArtistMeUseCase, which ArtistMeViewModel fetches by KClass.
     */
    private fun provideGetArtistMeUseCase(scope: Scope, it: ParametersHolder): GetArtistMeUseCase =
        GetArtistMeUseCase(scope.get())

    // Uses the NTP-synced clock once TrueTime is initialized, else the device clock
    private fun provideCurrentTimeMillis(): Long {
        // TrueTime reports initialized only after it has synced, so before that the device clock
        // is used.
        if (TrueTime.isInitialized()) {
            // The TrueTime clock as epoch milliseconds.
            return TrueTime.now().time
        }
        // Before TrueTime syncs, this returns the device clock, which the user can change.
        return System.currentTimeMillis()
    }

    /**
     * MediaActionViewModelCopy, built with no arguments.
     */
    private fun provideMediaActionViewModelCopy(scope: Scope, it: ParametersHolder): MediaActionViewModelCopy =
        MediaActionViewModelCopy()

    /**
     * GeoIpRepositoryImpl over the GeoIpAPI client; define binds it as TokenProvider.
     */
    private fun createGeoIpRepository(scope: Scope, it: ParametersHolder): TokenProvider =
        GeoIpRepositoryImpl(scope.get<GeoIpAPI>())

    /**
     * Taken from the ChatDatabase singleton, so the DAO shares that database's connection.
     */
    private fun provideMessageDao(scope: Scope, it: ParametersHolder): ChatDao =
        scope.get<ChatDatabase>().getChatDao()

    /**
     * SearchMemoriesUseCase from the usecase package; a singleton.
     */
    private fun provideSearchMemoriesUseCase(scope: Scope, it: ParametersHolder): SearchMemoriesUseCase =
        SearchMemoriesUseCase(scope.get())

    /**
     * GetArtistSuggestionsUseCase over one constructor-typed dependency; a singleton.
     */
    private fun provideGetArtistSuggestionsUseCase(scope: Scope, it: ParametersHolder): GetArtistSuggestionsUseCase =
        GetArtistSuggestionsUseCase(scope.get())

    /**
     * IsArtistFollowedUseCase over one constructor-typed dependency; a singleton.
     */
    private fun provideIsArtistFollowedUseCase(scope: Scope, it: ParametersHolder): IsArtistFollowedUseCase =
        IsArtistFollowedUseCase(scope.get())

    /**
     * The view model gets the GetListItems singleton and a new QuestionTooltipStore over
     * PreferenceStore, so every ArtistGroupDmViewModel has its own store object over the same
     * preferences.
     */
    private fun provideArtistGroupDmViewModel(scope: Scope, it: ParametersHolder): ArtistGroupDmViewModel =
        ArtistGroupDmViewModel(
            scope.get<GetListItems>(),
            QuestionTooltipStore(scope.get<PreferenceStore>()),
        )

    /**
     * Adds the WechatApiWrapper singleton to the given module.
     */
    private fun registerWxModule(module: Module) {
        // The wrapper is built once, on first request.
        module.single<WechatApiWrapper> { provideWechatApiWrapper(it) }
    }

    /**
     * Twenty minutes, the same figure createCallUploadApi passes to createRetrofit.
     */
    private const val CALL_UPLOAD_TIMEOUT_MINUTES = 20L
    /**
     * Three minutes, the same figure createUtilApi passes to createRetrofit.
     */
    private const val IMAGE_UPLOAD_TIMEOUT_MINUTES = 3L

    /**
     * Holds the definitions from registerCommonDefinitions.
     */
    private val holderModule: Module = module { holderDefinitions() }
    /**
     * Holds the HTTP and Retrofit singletons from retrofitDefinitions.
     */
    private val retrofitModule: Module = module { retrofitDefinitions() }
    /**
     * Holds PreferenceStore and Pref.
     */
    private val prefModule: Module = module { prefDefinitions() }
    /**
     * Holds define's bindings and RepositoryModule's definitions.
     */
    private val repositoryModule: Module = module { repositoryDefinitions() }
    /**
     * Holds the single EventBus.
     */
    private val eventBusModule: Module = module { eventBusDefinitions() }
    /**
     * Both getImModule and getTencentModule return this instance.
     */
    private val tencentModule: Module = module { tencentDefinitions() }

    /**
     * PersoSessionRepositoryImpl over one constructor-typed dependency; define binds it as
     * ChallengeStatusSource.
     */
    private fun providePersoSessionRepository(scope: Scope, parameters: ParametersHolder): ChallengeStatusSource =
        PersoSessionRepositoryImpl(scope.get())

    /**
     * Taken from the same ChatDatabase singleton as ChatDao.
     */
    private fun provideChatDao(scope: Scope, parameters: ParametersHolder): RoomChatDao =
        scope.get<ChatDatabase>().getRoomChatDao()

    /**
     * SelectFasterServerUseCase over one constructor-typed dependency; a singleton.
     */
    private fun provideSelectFasterServerUseCase(scope: Scope, parameters: ParametersHolder): SelectFasterServerUseCase =
        SelectFasterServerUseCase(scope.get())

    /**
     * SetChatRateUseCase over one constructor-typed dependency; a singleton.
     */
    private fun provideSetChatRateUseCase(scope: Scope, parameters: ParametersHolder): SetChatRateUseCase =
        SetChatRateUseCase(scope.get())

    /**
     * FetchDetailUseCase over one constructor-typed dependency; a singleton.
     */
    private fun provideFetchDetailUseCase(scope: Scope, parameters: ParametersHolder): FetchDetailUseCase =
        FetchDetailUseCase(scope.get())

    /**
     * Five positional dependencies, each typed by CallTabViewModel's constructor, followed by the
     * app name literal, which four other definitions also pass.
     */
    private fun Scope.provideCallTabViewModel(parameters: ParametersHolder): CallTabViewModel =
        CallTabViewModel(get(), get(), get(), get(), get(), "blooming")

    /**
     * Builds the WechatApiWrapper singleton around a WeChat API handle, falling back to another
     * implementation when the SDK cannot load.
     */
    private fun Scope.provideWechatApiWrapper(parameters: ParametersHolder): WechatApiWrapper {
        // The same app ID is handed to createWXAPI and to the wrapper, so both refer to one
        // registration.
        val appId = "YOUR_WECHAT_APP_ID"
        // If creating the WeChat API throws VerifyError, a stubs.wechat.NoWeChatAppApi instance is
        // used instead; other exceptions are not caught and make the resolution fail. The third
        // argument true asks the SDK to check the app signature.
        val api: IWXAPI = try { WXAPIFactory.createWXAPI(androidContext(), appId, true) } catch (e: VerifyError) { stubs.wechat.NoWeChatAppApi() }
        // Failures reported by the wrapper go to Sentry
        return WechatApiWrapper.create(api, appId) { Sentry.captureException(it) }
    }

    /**
     * ToolVideoRepositoryImpl over one constructor-typed dependency; define binds it as
     * ToolVideoRepository.
     */
    private fun provideToolVideoRepository(scope: Scope, parameters: ParametersHolder): ToolVideoRepository =
        ToolVideoRepositoryImpl(scope.get())

    /**
     * androidApplication() requires Koin's Android context to be the Application and throws
     * otherwise; provideChatDatabase uses androidContext() instead.
     */
    private fun provideAlarmDatabase(scope: Scope, parameters: ParametersHolder): AlarmDatabase =
        Room.databaseBuilder(scope.androidApplication(), AlarmDatabase::class.java, "alarm_database").build()

    /**
     * GetSettingByKeyUseCase over one constructor-typed dependency; a singleton.
     */
    private fun provideGetSettingByKeyUseCase(scope: Scope, parameters: ParametersHolder): GetSettingByKeyUseCase =
        GetSettingByKeyUseCase(scope.get())

    /**
     * The last argument is the user ID read once when the view model is built, so an existing
     * MomentFeedViewModel keeps that value even if the stored ID changes later.
     */
    private fun Scope.provideMomentFeedViewModel(parameters: ParametersHolder): MomentFeedViewModel =
        MomentFeedViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), PrefsDmListStore.getUserId(get()))

    /**
     * RewardRepositoryImpl over one constructor-typed dependency; define binds it as
     * RewardService.
     */
    private fun provideRewardRepository(scope: Scope, parameters: ParametersHolder): RewardService =
        RewardRepositoryImpl(scope.get())

    /**
     * Taken from the AlarmDatabase singleton.
     */
    private fun provideAlarmDao(scope: Scope, parameters: ParametersHolder): AlarmDao =
        scope.get<AlarmDatabase>().getAlarmDao()

    /**
     * FindUseCase over one constructor-typed dependency; a singleton.
     */
    private fun provideFindUseCase(scope: Scope, parameters: ParametersHolder): FindUseCase =
        FindUseCase(scope.get())

    /**
     * FindByKeyUseCase over one constructor-typed dependency; a singleton.
     */
    private fun provideFindByKeyUseCase(scope: Scope, parameters: ParametersHolder): FindByKeyUseCase =
        FindByKeyUseCase(scope.get())

    /**
     * Fifteen positional dependencies, each typed by OnboardingViewModel's constructor parameter
     * at that position.
     */
    private fun Scope.provideOnboardingViewModel(parameters: ParametersHolder): OnboardingViewModel =
        OnboardingViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())

    /**
     * ArtistRepositoryImpl over one constructor-typed dependency; define binds it as MemoryApi.
     */
    private fun provideArtistRepository(scope: Scope, parameters: ParametersHolder): MemoryApi =
        ArtistRepositoryImpl(scope.get())

    private fun Module.tencentDefinitions() {
        single<V2TIMSDKConfig> { createImSdkConfig(this, it) }
        single<V2TIMManager> { createImManager(this, it) }
        single<V2TIMOfflinePushManager> { createOfflinePushManager(this, it) }
    }

    private fun provideSubscribeChannelUseCase(scope: Scope, parameters: ParametersHolder): SubscribeChannelUseCase =
        SubscribeChannelUseCase(scope.get())

    private fun provideSaveFileUseCase(scope: Scope, parameters: ParametersHolder): SaveFileUseCase =
        SaveFileUseCase(scope.get())

    private fun provideGetMessageQueueUseCase(scope: Scope, parameters: ParametersHolder): GetMessageQueueUseCase =
        GetMessageQueueUseCase(scope.get())

    private fun Scope.provideArtistGroupChatViewModel(parameters: ParametersHolder): ArtistGroupChatViewModel =
        ArtistGroupChatViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get())

    // Registers every use case and service below as a singleton definition in the root scope of the module.
    @OptIn(KoinInternalApi::class)
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    private fun registerUseCaseSingletons(module: Module) {
        // Only ScopeRegistry is held in a local. Its rootScopeQualifier is called again inside each BeanDefinition construction
        // rather than once here, so nothing returned by a() is shared through a local between blocks.
        val scopeRegistry = ScopeRegistry
        val singletonKind = Kind.Singleton

        val setArtistFlagLambda: (Scope, ParametersHolder) -> SetArtistFlagUseCase = { scope, params ->
            provideSetArtistFlagUseCase(scope, params)
        }
        val setArtistFlagDef: BeanDefinition<SetArtistFlagUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SetArtistFlagUseCase::class,
            null,
            setArtistFlagLambda,
            singletonKind,
            emptyList()
        )
        // One factory instance is built per definition. It is passed to module.indexPrimaryType, possibly to
        // module.prepareForCreationAtStart, and to KoinDefinition, so all three calls see the identical object rather than separate
        // wrappers.
        val setArtistFlagFactory = SingleInstanceFactory(setArtistFlagDef)
        // Every block keeps the same order: module.indexPrimaryType first, then module.prepareForCreationAtStart only when module._createdAtStart is
        // true, then KoinDefinition last. New blocks should follow this order so that each definition goes
        // through the same steps.
        module.indexPrimaryType(setArtistFlagFactory)
        // module._createdAtStart is checked separately in each block instead of once for the whole function. Its
        // result is read again for every definition.
        if (module._createdAtStart) {
            // module.prepareForCreationAtStart receives the factory only when module._createdAtStart returns true. When it returns false,
            // the definition goes only through module.indexPrimaryType and KoinDefinition.
            module.prepareForCreationAtStart(setArtistFlagFactory)
        }
        // KoinDefinition runs unconditionally after the module._createdAtStart branch, so it is reached whichever way that
        // branch goes.
        KoinDefinition(module, setArtistFlagFactory)

        val saveFlagsLambda: (Scope, ParametersHolder) -> SaveFlagsUseCase = { scope, params ->
            provideSaveFlagsUseCase(scope, params)
        }
        val saveFlagsDef: BeanDefinition<SaveFlagsUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SaveFlagsUseCase::class,
            null,
            saveFlagsLambda,
            singletonKind,
            emptyList()
        )
        val saveFlagsFactory = SingleInstanceFactory(saveFlagsDef)
        module.indexPrimaryType(saveFlagsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(saveFlagsFactory)
        }
        KoinDefinition(module, saveFlagsFactory)

        /* stays out: ResultValue exists nowhere and nothing injects it (README)
        val resultValueLambda: (Scope, ParametersHolder) -> ResultValue = { scope, params ->
            provideResultValue(scope, params)
        }
        val resultValueDef: BeanDefinition<ResultValue> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            ResultValue::class,
            null,
            resultValueLambda,
            singletonKind,
            emptyList()
        )
        val resultValueFactory = SingleInstanceFactory(resultValueDef)
        module.indexPrimaryType(resultValueFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(resultValueFactory)
        }
        KoinDefinition(module, resultValueFactory)
        */

        val submitFormLambda: (Scope, ParametersHolder) -> SubmitFormUseCase = { scope, params ->
            provideSubmitFormUseCase(scope, params)
        }
        val submitFormDef: BeanDefinition<SubmitFormUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SubmitFormUseCase::class,
            null,
            submitFormLambda,
            singletonKind,
            emptyList()
        )
        val submitFormFactory = SingleInstanceFactory(submitFormDef)
        module.indexPrimaryType(submitFormFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(submitFormFactory)
        }
        KoinDefinition(module, submitFormFactory)

        val getSettingByKeyLambda: (Scope, ParametersHolder) -> GetSettingByKeyUseCase = { scope, params ->
            provideGetSettingByKeyUseCase(scope, params)
        }
        val getSettingByKeyDef: BeanDefinition<GetSettingByKeyUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetSettingByKeyUseCase::class,
            null,
            getSettingByKeyLambda,
            singletonKind,
            emptyList()
        )
        val getSettingByKeyFactory = SingleInstanceFactory(getSettingByKeyDef)
        module.indexPrimaryType(getSettingByKeyFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getSettingByKeyFactory)
        }
        KoinDefinition(module, getSettingByKeyFactory)

        val validateInputLambda: (Scope, ParametersHolder) -> ValidateInput = { scope, params ->
            provideValidateInput(scope, params)
        }
        val validateInputDef: BeanDefinition<ValidateInput> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            ValidateInput::class,
            null,
            validateInputLambda,
            singletonKind,
            emptyList()
        )
        val validateInputFactory = SingleInstanceFactory(validateInputDef)
        module.indexPrimaryType(validateInputFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(validateInputFactory)
        }
        KoinDefinition(module, validateInputFactory)

        val checkInviteCodeLambda: (Scope, ParametersHolder) -> CheckInviteCode = { scope, params ->
            provideCheckInviteCode(scope, params)
        }
        val checkInviteCodeDef: BeanDefinition<CheckInviteCode> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            CheckInviteCode::class,
            null,
            checkInviteCodeLambda,
            singletonKind,
            emptyList()
        )
        val checkInviteCodeFactory = SingleInstanceFactory(checkInviteCodeDef)
        module.indexPrimaryType(checkInviteCodeFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(checkInviteCodeFactory)
        }
        KoinDefinition(module, checkInviteCodeFactory)

        val getChatLambda: (Scope, ParametersHolder) -> GetChatUseCase = { scope, params ->
            provideGetChatUseCase(scope, params)
        }
        val getChatDef: BeanDefinition<GetChatUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetChatUseCase::class,
            null,
            getChatLambda,
            singletonKind,
            emptyList()
        )
        val getChatFactory = SingleInstanceFactory(getChatDef)
        module.indexPrimaryType(getChatFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getChatFactory)
        }
        KoinDefinition(module, getChatFactory)

        val getChatHistoryLambda: (Scope, ParametersHolder) -> GetChatHistoryUseCase = { scope, params ->
            provideGetChatHistoryUseCase(scope, params)
        }
        val getChatHistoryDef: BeanDefinition<GetChatHistoryUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetChatHistoryUseCase::class,
            null,
            getChatHistoryLambda,
            singletonKind,
            emptyList()
        )
        val getChatHistoryFactory = SingleInstanceFactory(getChatHistoryDef)
        module.indexPrimaryType(getChatHistoryFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getChatHistoryFactory)
        }
        KoinDefinition(module, getChatHistoryFactory)

        val getDraftsLambda: (Scope, ParametersHolder) -> GetDrafts = { scope, params ->
            provideGetDrafts(scope, params)
        }
        val getDraftsDef: BeanDefinition<GetDrafts> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetDrafts::class,
            null,
            getDraftsLambda,
            singletonKind,
            emptyList()
        )
        val getDraftsFactory = SingleInstanceFactory(getDraftsDef)
        module.indexPrimaryType(getDraftsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getDraftsFactory)
        }
        KoinDefinition(module, getDraftsFactory)

        val blockLambda: (Scope, ParametersHolder) -> BlockUseCase = { scope, params ->
            provideBlockUseCase(scope, params)
        }
        val blockDef: BeanDefinition<BlockUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            BlockUseCase::class,
            null,
            blockLambda,
            singletonKind,
            emptyList()
        )
        val blockFactory = SingleInstanceFactory(blockDef)
        module.indexPrimaryType(blockFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(blockFactory)
        }
        KoinDefinition(module, blockFactory)

        val sendChatLambda: (Scope, ParametersHolder) -> SendChatUseCase = { scope, params ->
            provideSendChatUseCase(scope, params)
        }
        val sendChatDef: BeanDefinition<SendChatUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SendChatUseCase::class,
            null,
            sendChatLambda,
            singletonKind,
            emptyList()
        )
        val sendChatFactory = SingleInstanceFactory(sendChatDef)
        module.indexPrimaryType(sendChatFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(sendChatFactory)
        }
        KoinDefinition(module, sendChatFactory)

        val repositoryHolderUseCaseLambda: (Scope, ParametersHolder) -> RepositoryHolderUseCase = { scope, params ->
            provideRepositoryHolderUseCase(scope, params)
        }
        val repositoryHolderUseCaseDef: BeanDefinition<RepositoryHolderUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            RepositoryHolderUseCase::class,
            null,
            repositoryHolderUseCaseLambda,
            singletonKind,
            emptyList()
        )
        val repositoryHolderUseCaseFactory = SingleInstanceFactory(repositoryHolderUseCaseDef)
        module.indexPrimaryType(repositoryHolderUseCaseFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(repositoryHolderUseCaseFactory)
        }
        KoinDefinition(module, repositoryHolderUseCaseFactory)

        val emptyUseCaseLambda: (Scope, ParametersHolder) -> EmptyUseCase = { scope, params ->
            provideEmptyUseCase(scope, params)
        }
        val emptyUseCaseDef: BeanDefinition<EmptyUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            EmptyUseCase::class,
            null,
            emptyUseCaseLambda,
            singletonKind,
            emptyList()
        )
        val emptyUseCaseFactory = SingleInstanceFactory(emptyUseCaseDef)
        module.indexPrimaryType(emptyUseCaseFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(emptyUseCaseFactory)
        }
        KoinDefinition(module, emptyUseCaseFactory)

        val getAuthTokenLambda: (Scope, ParametersHolder) -> GetAuthTokenUseCase = { scope, params ->
            provideGetAuthTokenUseCase(scope, params)
        }
        val getAuthTokenDef: BeanDefinition<GetAuthTokenUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetAuthTokenUseCase::class,
            null,
            getAuthTokenLambda,
            singletonKind,
            emptyList()
        )
        val getAuthTokenFactory = SingleInstanceFactory(getAuthTokenDef)
        module.indexPrimaryType(getAuthTokenFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getAuthTokenFactory)
        }
        KoinDefinition(module, getAuthTokenFactory)

        val callUseCaseLambda: (Scope, ParametersHolder) -> CallUseCase = { scope, params ->
            provideCallUseCase(scope, params)
        }
        val callUseCaseDef: BeanDefinition<CallUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            CallUseCase::class,
            null,
            callUseCaseLambda,
            singletonKind,
            emptyList()
        )
        val callUseCaseFactory = SingleInstanceFactory(callUseCaseDef)
        module.indexPrimaryType(callUseCaseFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(callUseCaseFactory)
        }
        KoinDefinition(module, callUseCaseFactory)

        val unmuteChannelLambda: (Scope, ParametersHolder) -> UnmuteChannelUseCase = { scope, params ->
            provideUnmuteChannelUseCase(scope, params)
        }
        val unmuteChannelDef: BeanDefinition<UnmuteChannelUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            UnmuteChannelUseCase::class,
            null,
            unmuteChannelLambda,
            singletonKind,
            emptyList()
        )
        val unmuteChannelFactory = SingleInstanceFactory(unmuteChannelDef)
        module.indexPrimaryType(unmuteChannelFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(unmuteChannelFactory)
        }
        KoinDefinition(module, unmuteChannelFactory)

        val subscribeChannelLambda: (Scope, ParametersHolder) -> SubscribeChannelUseCase = { scope, params ->
            provideSubscribeChannelUseCase(scope, params)
        }
        val subscribeChannelDef: BeanDefinition<SubscribeChannelUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SubscribeChannelUseCase::class,
            null,
            subscribeChannelLambda,
            singletonKind,
            emptyList()
        )
        val subscribeChannelFactory = SingleInstanceFactory(subscribeChannelDef)
        module.indexPrimaryType(subscribeChannelFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(subscribeChannelFactory)
        }
        KoinDefinition(module, subscribeChannelFactory)

        val unsubscribeChannelLambda: (Scope, ParametersHolder) -> UnsubscribeChannelUseCase = { scope, params ->
            provideUnsubscribeChannelUseCase(scope, params)
        }
        val unsubscribeChannelDef: BeanDefinition<UnsubscribeChannelUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            UnsubscribeChannelUseCase::class,
            null,
            unsubscribeChannelLambda,
            singletonKind,
            emptyList()
        )
        val unsubscribeChannelFactory = SingleInstanceFactory(unsubscribeChannelDef)
        module.indexPrimaryType(unsubscribeChannelFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(unsubscribeChannelFactory)
        }
        KoinDefinition(module, unsubscribeChannelFactory)

        val saveFileLambda: (Scope, ParametersHolder) -> SaveFileUseCase = { scope, params ->
            provideSaveFileUseCase(scope, params)
        }
        val saveFileDef: BeanDefinition<SaveFileUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SaveFileUseCase::class,
            null,
            saveFileLambda,
            singletonKind,
            emptyList()
        )
        val saveFileFactory = SingleInstanceFactory(saveFileDef)
        module.indexPrimaryType(saveFileFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(saveFileFactory)
        }
        KoinDefinition(module, saveFileFactory)

        val emptyUseCase2Lambda: (Scope, ParametersHolder) -> EmptyUseCase2 = { scope, params ->
            scope.provideEmptyUseCase2(params)
        }
        val emptyUseCase2Def: BeanDefinition<EmptyUseCase2> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            EmptyUseCase2::class,
            null,
            emptyUseCase2Lambda,
            singletonKind,
            emptyList()
        )
        val emptyUseCase2Factory = SingleInstanceFactory(emptyUseCase2Def)
        module.indexPrimaryType(emptyUseCase2Factory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(emptyUseCase2Factory)
        }
        KoinDefinition(module, emptyUseCase2Factory)

        val heartLevelHolderLambda: (Scope, ParametersHolder) -> HeartLevelHolder = { scope, params ->
            provideHeartLevelHolder(scope, params)
        }
        val heartLevelHolderDef: BeanDefinition<HeartLevelHolder> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            HeartLevelHolder::class,
            null,
            heartLevelHolderLambda,
            singletonKind,
            emptyList()
        )
        val heartLevelHolderFactory = SingleInstanceFactory(heartLevelHolderDef)
        module.indexPrimaryType(heartLevelHolderFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(heartLevelHolderFactory)
        }
        KoinDefinition(module, heartLevelHolderFactory)

        val checkUseCaseLambda: (Scope, ParametersHolder) -> CheckUseCase = { scope, params ->
            provideCheckUseCase(scope, params)
        }
        val checkUseCaseDef: BeanDefinition<CheckUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            CheckUseCase::class,
            null,
            checkUseCaseLambda,
            singletonKind,
            emptyList()
        )
        val checkUseCaseFactory = SingleInstanceFactory(checkUseCaseDef)
        module.indexPrimaryType(checkUseCaseFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(checkUseCaseFactory)
        }
        KoinDefinition(module, checkUseCaseFactory)

        /* stays out: LongClickSource is chat/view/ChatAnchor, a data class each chat message builds;
           no provideLongClickSource exists and nothing injects it (README)
        val longClickSourceLambda: (Scope, ParametersHolder) -> LongClickSource = { scope, params ->
            provideLongClickSource(scope, params)
        }
        val longClickSourceDef: BeanDefinition<LongClickSource> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            LongClickSource::class,
            null,
            longClickSourceLambda,
            singletonKind,
            emptyList()
        )
        val longClickSourceFactory = SingleInstanceFactory(longClickSourceDef)
        module.indexPrimaryType(longClickSourceFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(longClickSourceFactory)
        }
        KoinDefinition(module, longClickSourceFactory)
        */

        /* stays out: ArtistFlagUseCase, provideArtistFlagUseCase exist nowhere and nothing injects or calls them (README)
        val artistFlagLambda: (Scope, ParametersHolder) -> ArtistFlagUseCase = { scope, params ->
            provideArtistFlagUseCase(scope, params)
        }
        val artistFlagDef: BeanDefinition<ArtistFlagUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            ArtistFlagUseCase::class,
            null,
            artistFlagLambda,
            singletonKind,
            emptyList()
        )
        val artistFlagFactory = SingleInstanceFactory(artistFlagDef)
        module.indexPrimaryType(artistFlagFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(artistFlagFactory)
        }
        KoinDefinition(module, artistFlagFactory)
        */

        val setChannelFlagLambda: (Scope, ParametersHolder) -> SetChannelFlagUseCase = { scope, params ->
            provideSetChannelFlagUseCase(scope, params)
        }
        val setChannelFlagDef: BeanDefinition<SetChannelFlagUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SetChannelFlagUseCase::class,
            null,
            setChannelFlagLambda,
            singletonKind,
            emptyList()
        )
        val setChannelFlagFactory = SingleInstanceFactory(setChannelFlagDef)
        module.indexPrimaryType(setChannelFlagFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(setChannelFlagFactory)
        }
        KoinDefinition(module, setChannelFlagFactory)

        val updateViewTimeLambda: (Scope, ParametersHolder) -> UpdateViewTime = { scope, params ->
            scope.createUpdateViewTime(params)
        }
        val updateViewTimeDef: BeanDefinition<UpdateViewTime> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            UpdateViewTime::class,
            null,
            updateViewTimeLambda,
            singletonKind,
            emptyList()
        )
        val updateViewTimeFactory = SingleInstanceFactory(updateViewTimeDef)
        module.indexPrimaryType(updateViewTimeFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(updateViewTimeFactory)
        }
        KoinDefinition(module, updateViewTimeFactory)

        val updateProfileDetailsLambda: (Scope, ParametersHolder) -> UpdateProfileDetails = { scope, params ->
            scope.provideUpdateProfileDetails(params)
        }
        val updateProfileDetailsDef: BeanDefinition<UpdateProfileDetails> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            UpdateProfileDetails::class,
            null,
            updateProfileDetailsLambda,
            singletonKind,
            emptyList()
        )
        val updateProfileDetailsFactory = SingleInstanceFactory(updateProfileDetailsDef)
        module.indexPrimaryType(updateProfileDetailsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(updateProfileDetailsFactory)
        }
        KoinDefinition(module, updateProfileDetailsFactory)

        val createOrderLambda: (Scope, ParametersHolder) -> CreateOrderUseCase = { scope, params ->
            scope.provideCreateOrderUseCase(params)
        }
        val createOrderDef: BeanDefinition<CreateOrderUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            CreateOrderUseCase::class,
            null,
            createOrderLambda,
            singletonKind,
            emptyList()
        )
        val createOrderFactory = SingleInstanceFactory(createOrderDef)
        module.indexPrimaryType(createOrderFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(createOrderFactory)
        }
        KoinDefinition(module, createOrderFactory)

        val getPagedListLambda: (Scope, ParametersHolder) -> GetPagedListUseCase = { scope, params ->
            provideGetPagedListUseCase(scope, params)
        }
        val getPagedListDef: BeanDefinition<GetPagedListUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetPagedListUseCase::class,
            null,
            getPagedListLambda,
            singletonKind,
            emptyList()
        )
        val getPagedListFactory = SingleInstanceFactory(getPagedListDef)
        module.indexPrimaryType(getPagedListFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getPagedListFactory)
        }
        KoinDefinition(module, getPagedListFactory)

        val manageMembersLambda: (Scope, ParametersHolder) -> ManageMembersUseCase = { scope, params ->
            provideManageMembersUseCase(scope, params)
        }
        val manageMembersDef: BeanDefinition<ManageMembersUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            ManageMembersUseCase::class,
            null,
            manageMembersLambda,
            singletonKind,
            emptyList()
        )
        val manageMembersFactory = SingleInstanceFactory(manageMembersDef)
        module.indexPrimaryType(manageMembersFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(manageMembersFactory)
        }
        KoinDefinition(module, manageMembersFactory)

        val getPagedItemsLambda: (Scope, ParametersHolder) -> GetPagedItems = { scope, params ->
            provideGetPagedItems(scope, params)
        }
        val getPagedItemsDef: BeanDefinition<GetPagedItems> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetPagedItems::class,
            null,
            getPagedItemsLambda,
            singletonKind,
            emptyList()
        )
        val getPagedItemsFactory = SingleInstanceFactory(getPagedItemsDef)
        module.indexPrimaryType(getPagedItemsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getPagedItemsFactory)
        }
        KoinDefinition(module, getPagedItemsFactory)

        val deleteItemsLambda: (Scope, ParametersHolder) -> DeleteItems = { scope, params ->
            provideDeleteItems(scope, params)
        }
        val deleteItemsDef: BeanDefinition<DeleteItems> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            DeleteItems::class,
            null,
            deleteItemsLambda,
            singletonKind,
            emptyList()
        )
        val deleteItemsFactory = SingleInstanceFactory(deleteItemsDef)
        module.indexPrimaryType(deleteItemsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(deleteItemsFactory)
        }
        KoinDefinition(module, deleteItemsFactory)

        val userProfileFetcherLambda: (Scope, ParametersHolder) -> UserProfileFetcher = { scope, params ->
            provideUserProfileFetcher(scope, params)
        }
        val userProfileFetcherDef: BeanDefinition<UserProfileFetcher> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            UserProfileFetcher::class,
            null,
            userProfileFetcherLambda,
            singletonKind,
            emptyList()
        )
        val userProfileFetcherFactory = SingleInstanceFactory(userProfileFetcherDef)
        module.indexPrimaryType(userProfileFetcherFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(userProfileFetcherFactory)
        }
        KoinDefinition(module, userProfileFetcherFactory)

        val updateChannelLambda: (Scope, ParametersHolder) -> UpdateChannelUseCase = { scope, params ->
            provideUpdateChannelUseCase(scope, params)
        }
        val updateChannelDef: BeanDefinition<UpdateChannelUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            UpdateChannelUseCase::class,
            null,
            updateChannelLambda,
            singletonKind,
            emptyList()
        )
        val updateChannelFactory = SingleInstanceFactory(updateChannelDef)
        module.indexPrimaryType(updateChannelFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(updateChannelFactory)
        }
        KoinDefinition(module, updateChannelFactory)

        val deleteEmojiLambda: (Scope, ParametersHolder) -> DeleteEmojiUseCase = { scope, params ->
            provideDeleteEmojiUseCase(scope, params)
        }
        val deleteEmojiDef: BeanDefinition<DeleteEmojiUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            DeleteEmojiUseCase::class,
            null,
            deleteEmojiLambda,
            singletonKind,
            emptyList()
        )
        val deleteEmojiFactory = SingleInstanceFactory(deleteEmojiDef)
        module.indexPrimaryType(deleteEmojiFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(deleteEmojiFactory)
        }
        KoinDefinition(module, deleteEmojiFactory)

        val sessionStubLambda: (Scope, ParametersHolder) -> SessionStubUseCase = { scope, params ->
            provideSessionStubUseCase(scope, params)
        }
        val sessionStubDef: BeanDefinition<SessionStubUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SessionStubUseCase::class,
            null,
            sessionStubLambda,
            singletonKind,
            emptyList()
        )
        val sessionStubFactory = SingleInstanceFactory(sessionStubDef)
        module.indexPrimaryType(sessionStubFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(sessionStubFactory)
        }
        KoinDefinition(module, sessionStubFactory)

        val deleteChatLambda: (Scope, ParametersHolder) -> DeleteChat = { scope, params ->
            provideDeleteChat(scope, params)
        }
        val deleteChatDef: BeanDefinition<DeleteChat> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            DeleteChat::class,
            null,
            deleteChatLambda,
            singletonKind,
            emptyList()
        )
        val deleteChatFactory = SingleInstanceFactory(deleteChatDef)
        module.indexPrimaryType(deleteChatFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(deleteChatFactory)
        }
        KoinDefinition(module, deleteChatFactory)

        val sendReminderGreetingLambda: (Scope, ParametersHolder) -> SendReminderGreetingUseCase = { scope, params ->
            provideSendReminderGreetingUseCase(scope, params)
        }
        val sendReminderGreetingDef: BeanDefinition<SendReminderGreetingUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SendReminderGreetingUseCase::class,
            null,
            sendReminderGreetingLambda,
            singletonKind,
            emptyList()
        )
        val sendReminderGreetingFactory = SingleInstanceFactory(sendReminderGreetingDef)
        module.indexPrimaryType(sendReminderGreetingFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(sendReminderGreetingFactory)
        }
        KoinDefinition(module, sendReminderGreetingFactory)

        // DeleteMemoryUseCase is the domain use case on MemoryApi, while the other memory use cases in
        // this function come from the usecase package. The import line decides which class gets
        // registered here, so moving that class means updating the import and not just this block.
        val deleteMemoryLambda: (Scope, ParametersHolder) -> DeleteMemoryUseCase = { scope, params ->
            provideDeleteMemoryUseCase(scope, params)
        }
        val deleteMemoryDef: BeanDefinition<DeleteMemoryUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            DeleteMemoryUseCase::class,
            null,
            deleteMemoryLambda,
            singletonKind,
            emptyList()
        )
        val deleteMemoryFactory = SingleInstanceFactory(deleteMemoryDef)
        module.indexPrimaryType(deleteMemoryFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(deleteMemoryFactory)
        }
        KoinDefinition(module, deleteMemoryFactory)

        val editMemoryLambda: (Scope, ParametersHolder) -> EditMemoryUseCase = { scope, params ->
            provideEditMemoryUseCase(scope, params)
        }
        val editMemoryDef: BeanDefinition<EditMemoryUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            EditMemoryUseCase::class,
            null,
            editMemoryLambda,
            singletonKind,
            emptyList()
        )
        val editMemoryFactory = SingleInstanceFactory(editMemoryDef)
        module.indexPrimaryType(editMemoryFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(editMemoryFactory)
        }
        KoinDefinition(module, editMemoryFactory)

        val searchMemoriesLambda: (Scope, ParametersHolder) -> SearchMemoriesUseCase = { scope, params ->
            provideSearchMemoriesUseCase(scope, params)
        }
        val searchMemoriesDef: BeanDefinition<SearchMemoriesUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SearchMemoriesUseCase::class,
            null,
            searchMemoriesLambda,
            singletonKind,
            emptyList()
        )
        val searchMemoriesFactory = SingleInstanceFactory(searchMemoriesDef)
        module.indexPrimaryType(searchMemoriesFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(searchMemoriesFactory)
        }
        KoinDefinition(module, searchMemoriesFactory)

        val updateMemoryMetaLambda: (Scope, ParametersHolder) -> UpdateMemoryMetaUseCase = { scope, params ->
            provideUpdateMemoryMetaUseCase(scope, params)
        }
        val updateMemoryMetaDef: BeanDefinition<UpdateMemoryMetaUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            UpdateMemoryMetaUseCase::class,
            null,
            updateMemoryMetaLambda,
            singletonKind,
            emptyList()
        )
        val updateMemoryMetaFactory = SingleInstanceFactory(updateMemoryMetaDef)
        module.indexPrimaryType(updateMemoryMetaFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(updateMemoryMetaFactory)
        }
        KoinDefinition(module, updateMemoryMetaFactory)

        val setChatRateLambda: (Scope, ParametersHolder) -> SetChatRateUseCase = { scope, params ->
            provideSetChatRateUseCase(scope, params)
        }
        val setChatRateDef: BeanDefinition<SetChatRateUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SetChatRateUseCase::class,
            null,
            setChatRateLambda,
            singletonKind,
            emptyList()
        )
        val setChatRateFactory = SingleInstanceFactory(setChatRateDef)
        module.indexPrimaryType(setChatRateFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(setChatRateFactory)
        }
        KoinDefinition(module, setChatRateFactory)

        val repositoryHolderLambda: (Scope, ParametersHolder) -> RepositoryHolder = { scope, params ->
            provideRepositoryHolder(scope, params)
        }
        val repositoryHolderDef: BeanDefinition<RepositoryHolder> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            RepositoryHolder::class,
            null,
            repositoryHolderLambda,
            singletonKind,
            emptyList()
        )
        val repositoryHolderFactory = SingleInstanceFactory(repositoryHolderDef)
        module.indexPrimaryType(repositoryHolderFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(repositoryHolderFactory)
        }
        KoinDefinition(module, repositoryHolderFactory)

        val getMessageQueueLambda: (Scope, ParametersHolder) -> GetMessageQueueUseCase = { scope, params ->
            provideGetMessageQueueUseCase(scope, params)
        }
        val getMessageQueueDef: BeanDefinition<GetMessageQueueUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetMessageQueueUseCase::class,
            null,
            getMessageQueueLambda,
            singletonKind,
            emptyList()
        )
        val getMessageQueueFactory = SingleInstanceFactory(getMessageQueueDef)
        module.indexPrimaryType(getMessageQueueFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getMessageQueueFactory)
        }
        KoinDefinition(module, getMessageQueueFactory)

        val deleteMessageQueueLambda: (Scope, ParametersHolder) -> DeleteMessageQueueUseCase = { scope, params ->
            provideDeleteMessageQueueUseCase(scope, params)
        }
        val deleteMessageQueueDef: BeanDefinition<DeleteMessageQueueUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            DeleteMessageQueueUseCase::class,
            null,
            deleteMessageQueueLambda,
            singletonKind,
            emptyList()
        )
        val deleteMessageQueueFactory = SingleInstanceFactory(deleteMessageQueueDef)
        module.indexPrimaryType(deleteMessageQueueFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(deleteMessageQueueFactory)
        }
        KoinDefinition(module, deleteMessageQueueFactory)

        val chatRoomLambda: (Scope, ParametersHolder) -> ChatRoomUseCase = { scope, params ->
            provideChatRoomUseCase(scope, params)
        }
        val chatRoomDef: BeanDefinition<ChatRoomUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            ChatRoomUseCase::class,
            null,
            chatRoomLambda,
            singletonKind,
            emptyList()
        )
        val chatRoomFactory = SingleInstanceFactory(chatRoomDef)
        module.indexPrimaryType(chatRoomFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(chatRoomFactory)
        }
        KoinDefinition(module, chatRoomFactory)

        val getAppleMusicTokenLambda: (Scope, ParametersHolder) -> GetAppleMusicTokenUseCase = { scope, params ->
            provideGetAppleMusicTokenUseCase(scope, params)
        }
        val getAppleMusicTokenDef: BeanDefinition<GetAppleMusicTokenUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetAppleMusicTokenUseCase::class,
            null,
            getAppleMusicTokenLambda,
            singletonKind,
            emptyList()
        )
        val getAppleMusicTokenFactory = SingleInstanceFactory(getAppleMusicTokenDef)
        module.indexPrimaryType(getAppleMusicTokenFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getAppleMusicTokenFactory)
        }
        KoinDefinition(module, getAppleMusicTokenFactory)

        val channelStatusLambda: (Scope, ParametersHolder) -> ChannelStatusUseCase = { scope, params ->
            provideChannelStatusUseCase(scope, params)
        }
        val channelStatusDef: BeanDefinition<ChannelStatusUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            ChannelStatusUseCase::class,
            null,
            channelStatusLambda,
            singletonKind,
            emptyList()
        )
        val channelStatusFactory = SingleInstanceFactory(channelStatusDef)
        module.indexPrimaryType(channelStatusFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(channelStatusFactory)
        }
        KoinDefinition(module, channelStatusFactory)

        val deleteFanCareLambda: (Scope, ParametersHolder) -> DeleteFanCareUseCase = { scope, params ->
            provideDeleteFanCareUseCase(scope, params)
        }
        val deleteFanCareDef: BeanDefinition<DeleteFanCareUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            DeleteFanCareUseCase::class,
            null,
            deleteFanCareLambda,
            singletonKind,
            emptyList()
        )
        val deleteFanCareFactory = SingleInstanceFactory(deleteFanCareDef)
        module.indexPrimaryType(deleteFanCareFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(deleteFanCareFactory)
        }
        KoinDefinition(module, deleteFanCareFactory)

        val sendNotificationLambda: (Scope, ParametersHolder) -> SendNotificationUseCase = { scope, params ->
            provideSendNotificationUseCase(scope, params)
        }
        val sendNotificationDef: BeanDefinition<SendNotificationUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SendNotificationUseCase::class,
            null,
            sendNotificationLambda,
            singletonKind,
            emptyList()
        )
        val sendNotificationFactory = SingleInstanceFactory(sendNotificationDef)
        module.indexPrimaryType(sendNotificationFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(sendNotificationFactory)
        }
        KoinDefinition(module, sendNotificationFactory)

        val clearLambda: (Scope, ParametersHolder) -> ClearUseCase = { scope, params ->
            provideClearUseCase(scope, params)
        }
        val clearDef: BeanDefinition<ClearUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            ClearUseCase::class,
            null,
            clearLambda,
            singletonKind,
            emptyList()
        )
        val clearFactory = SingleInstanceFactory(clearDef)
        module.indexPrimaryType(clearFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(clearFactory)
        }
        KoinDefinition(module, clearFactory)

        val checkItemPairLambda: (Scope, ParametersHolder) -> CheckItemPair = { scope, params ->
            provideCheckItemPair(scope, params)
        }
        val checkItemPairDef: BeanDefinition<CheckItemPair> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            CheckItemPair::class,
            null,
            checkItemPairLambda,
            singletonKind,
            emptyList()
        )
        val checkItemPairFactory = SingleInstanceFactory(checkItemPairDef)
        module.indexPrimaryType(checkItemPairFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(checkItemPairFactory)
        }
        KoinDefinition(module, checkItemPairFactory)

        val setItemFlagLambda: (Scope, ParametersHolder) -> SetItemFlag = { scope, params ->
            provideSetItemFlag(scope, params)
        }
        val setItemFlagDef: BeanDefinition<SetItemFlag> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SetItemFlag::class,
            null,
            setItemFlagLambda,
            singletonKind,
            emptyList()
        )
        val setItemFlagFactory = SingleInstanceFactory(setItemFlagDef)
        module.indexPrimaryType(setItemFlagFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(setItemFlagFactory)
        }
        KoinDefinition(module, setItemFlagFactory)

        val getPoliciesLambda: (Scope, ParametersHolder) -> GetPoliciesUseCase = { scope, params ->
            provideGetPoliciesUseCase(scope, params)
        }
        val getPoliciesDef: BeanDefinition<GetPoliciesUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetPoliciesUseCase::class,
            null,
            getPoliciesLambda,
            singletonKind,
            emptyList()
        )
        val getPoliciesFactory = SingleInstanceFactory(getPoliciesDef)
        module.indexPrimaryType(getPoliciesFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getPoliciesFactory)
        }
        KoinDefinition(module, getPoliciesFactory)

        val getRawStringLambda: (Scope, ParametersHolder) -> GetRawString = { scope, params ->
            provideGetRawString(scope, params)
        }
        val getRawStringDef: BeanDefinition<GetRawString> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetRawString::class,
            null,
            getRawStringLambda,
            singletonKind,
            emptyList()
        )
        val getRawStringFactory = SingleInstanceFactory(getRawStringDef)
        module.indexPrimaryType(getRawStringFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getRawStringFactory)
        }
        KoinDefinition(module, getRawStringFactory)

        val getUserSigLambda: (Scope, ParametersHolder) -> GetUserSigUseCase = { scope, params ->
            provideGetUserSigUseCase(scope, params)
        }
        val getUserSigDef: BeanDefinition<GetUserSigUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetUserSigUseCase::class,
            null,
            getUserSigLambda,
            singletonKind,
            emptyList()
        )
        val getUserSigFactory = SingleInstanceFactory(getUserSigDef)
        module.indexPrimaryType(getUserSigFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getUserSigFactory)
        }
        KoinDefinition(module, getUserSigFactory)

        val getPairLambda: (Scope, ParametersHolder) -> GetPairUseCase = { scope, params ->
            provideGetPairUseCase(scope, params)
        }
        val getPairDef: BeanDefinition<GetPairUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetPairUseCase::class,
            null,
            getPairLambda,
            singletonKind,
            emptyList()
        )
        val getPairFactory = SingleInstanceFactory(getPairDef)
        module.indexPrimaryType(getPairFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getPairFactory)
        }
        KoinDefinition(module, getPairFactory)

        val translateLambda: (Scope, ParametersHolder) -> TranslateUseCase = { scope, params ->
            provideTranslateUseCase(scope, params)
        }
        val translateDef: BeanDefinition<TranslateUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            TranslateUseCase::class,
            null,
            translateLambda,
            singletonKind,
            emptyList()
        )
        val translateFactory = SingleInstanceFactory(translateDef)
        module.indexPrimaryType(translateFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(translateFactory)
        }
        KoinDefinition(module, translateFactory)

        val saveMemoriesLambda: (Scope, ParametersHolder) -> SaveMemoriesUseCase = { scope, params ->
            provideSaveMemoriesUseCase(scope, params)
        }
        val saveMemoriesDef: BeanDefinition<SaveMemoriesUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SaveMemoriesUseCase::class,
            null,
            saveMemoriesLambda,
            singletonKind,
            emptyList()
        )
        val saveMemoriesFactory = SingleInstanceFactory(saveMemoriesDef)
        module.indexPrimaryType(saveMemoriesFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(saveMemoriesFactory)
        }
        KoinDefinition(module, saveMemoriesFactory)

        val groupedMemoriesLambda: (Scope, ParametersHolder) -> GetGroupedMemoriesUseCase = { scope, params ->
            provideGetGroupedMemoriesUseCase(scope, params)
        }
        val groupedMemoriesDef: BeanDefinition<GetGroupedMemoriesUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetGroupedMemoriesUseCase::class,
            null,
            groupedMemoriesLambda,
            singletonKind,
            emptyList()
        )
        val groupedMemoriesFactory = SingleInstanceFactory(groupedMemoriesDef)
        module.indexPrimaryType(groupedMemoriesFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(groupedMemoriesFactory)
        }
        KoinDefinition(module, groupedMemoriesFactory)

        val deleteAllMemoriesLambda: (Scope, ParametersHolder) -> DeleteAllMemoriesUseCase = { scope, params ->
            provideDeleteAllMemoriesUseCase(scope, params)
        }
        val deleteAllMemoriesDef: BeanDefinition<DeleteAllMemoriesUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            DeleteAllMemoriesUseCase::class,
            null,
            deleteAllMemoriesLambda,
            singletonKind,
            emptyList()
        )
        val deleteAllMemoriesFactory = SingleInstanceFactory(deleteAllMemoriesDef)
        module.indexPrimaryType(deleteAllMemoriesFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(deleteAllMemoriesFactory)
        }
        KoinDefinition(module, deleteAllMemoriesFactory)

        val updateItemsLambda: (Scope, ParametersHolder) -> UpdateItemsUseCase = { scope, params ->
            provideUpdateItemsUseCase(scope, params)
        }
        val updateItemsDef: BeanDefinition<UpdateItemsUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            UpdateItemsUseCase::class,
            null,
            updateItemsLambda,
            singletonKind,
            emptyList()
        )
        val updateItemsFactory = SingleInstanceFactory(updateItemsDef)
        module.indexPrimaryType(updateItemsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(updateItemsFactory)
        }
        KoinDefinition(module, updateItemsFactory)

        val companionChatRoomLambda: (Scope, ParametersHolder) -> GetCompanionChatRoomUseCase = { scope, params ->
            provideGetCompanionChatRoomUseCase(scope, params)
        }
        val companionChatRoomDef: BeanDefinition<GetCompanionChatRoomUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetCompanionChatRoomUseCase::class,
            null,
            companionChatRoomLambda,
            singletonKind,
            emptyList()
        )
        val companionChatRoomFactory = SingleInstanceFactory(companionChatRoomDef)
        module.indexPrimaryType(companionChatRoomFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(companionChatRoomFactory)
        }
        KoinDefinition(module, companionChatRoomFactory)

        val getItemsByIdLambda: (Scope, ParametersHolder) -> GetItemsById = { scope, params ->
            provideGetItemsById(scope, params)
        }
        val getItemsByIdDef: BeanDefinition<GetItemsById> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetItemsById::class,
            null,
            getItemsByIdLambda,
            singletonKind,
            emptyList()
        )
        val getItemsByIdFactory = SingleInstanceFactory(getItemsByIdDef)
        module.indexPrimaryType(getItemsByIdFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getItemsByIdFactory)
        }
        KoinDefinition(module, getItemsByIdFactory)

        val alipayOrderLambda: (Scope, ParametersHolder) -> GetAlipayOrderStringUseCase = { scope, params ->
            provideGetAlipayOrderStringUseCase(scope, params)
        }
        val alipayOrderDef: BeanDefinition<GetAlipayOrderStringUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetAlipayOrderStringUseCase::class,
            null,
            alipayOrderLambda,
            singletonKind,
            emptyList()
        )
        val alipayOrderFactory = SingleInstanceFactory(alipayOrderDef)
        module.indexPrimaryType(alipayOrderFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(alipayOrderFactory)
        }
        KoinDefinition(module, alipayOrderFactory)

        val getStringByIdsLambda: (Scope, ParametersHolder) -> GetStringByIds = { scope, params ->
            provideGetStringByIds(scope, params)
        }
        val getStringByIdsDef: BeanDefinition<GetStringByIds> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetStringByIds::class,
            null,
            getStringByIdsLambda,
            singletonKind,
            emptyList()
        )
        val getStringByIdsFactory = SingleInstanceFactory(getStringByIdsDef)
        module.indexPrimaryType(getStringByIdsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getStringByIdsFactory)
        }
        KoinDefinition(module, getStringByIdsFactory)

        val getStringByIdLambda: (Scope, ParametersHolder) -> GetStringById = { scope, params ->
            provideGetStringById(scope, params)
        }
        val getStringByIdDef: BeanDefinition<GetStringById> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetStringById::class,
            null,
            getStringByIdLambda,
            singletonKind,
            emptyList()
        )
        val getStringByIdFactory = SingleInstanceFactory(getStringByIdDef)
        module.indexPrimaryType(getStringByIdFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getStringByIdFactory)
        }
        KoinDefinition(module, getStringByIdFactory)

        val confirmItemLambda: (Scope, ParametersHolder) -> ConfirmItem = { scope, params ->
            provideConfirmItem(scope, params)
        }
        val confirmItemDef: BeanDefinition<ConfirmItem> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            ConfirmItem::class,
            null,
            confirmItemLambda,
            singletonKind,
            emptyList()
        )
        val confirmItemFactory = SingleInstanceFactory(confirmItemDef)
        module.indexPrimaryType(confirmItemFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(confirmItemFactory)
        }
        KoinDefinition(module, confirmItemFactory)

        val uploadFileLambda: (Scope, ParametersHolder) -> UploadFile = { scope, params ->
            provideUploadFile(scope, params)
        }
        val uploadFileDef: BeanDefinition<UploadFile> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            UploadFile::class,
            null,
            uploadFileLambda,
            singletonKind,
            emptyList()
        )
        val uploadFileFactory = SingleInstanceFactory(uploadFileDef)
        module.indexPrimaryType(uploadFileFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(uploadFileFactory)
        }
        KoinDefinition(module, uploadFileFactory)

        val computeStringsLambda: (Scope, ParametersHolder) -> ComputeStringsUseCase = { scope, params ->
            provideComputeStringsUseCase(scope, params)
        }
        val computeStringsDef: BeanDefinition<ComputeStringsUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            ComputeStringsUseCase::class,
            null,
            computeStringsLambda,
            singletonKind,
            emptyList()
        )
        val computeStringsFactory = SingleInstanceFactory(computeStringsDef)
        module.indexPrimaryType(computeStringsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(computeStringsFactory)
        }
        KoinDefinition(module, computeStringsFactory)

        // The local names in this block are shortened, and the same holds for several blocks below.
        // What is handed to BeanDefinition is the class literal and the provider, so renaming a local changes
        // nothing outside this function.
        val paymentHelperLambda: (Scope, ParametersHolder) -> MembershipPaymentHelper = { scope, params ->
            scope.provideMembershipPaymentHelper(params)
        }
        val paymentHelperDef: BeanDefinition<MembershipPaymentHelper> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            MembershipPaymentHelper::class,
            null,
            paymentHelperLambda,
            singletonKind,
            emptyList()
        )
        val paymentHelperFactory = SingleInstanceFactory(paymentHelperDef)
        module.indexPrimaryType(paymentHelperFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(paymentHelperFactory)
        }
        KoinDefinition(module, paymentHelperFactory)

        val setEnabledLambda: (Scope, ParametersHolder) -> SetEnabledUseCase = { scope, params ->
            provideSetEnabledUseCase(scope, params)
        }
        val setEnabledDef: BeanDefinition<SetEnabledUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SetEnabledUseCase::class,
            null,
            setEnabledLambda,
            singletonKind,
            emptyList()
        )
        val setEnabledFactory = SingleInstanceFactory(setEnabledDef)
        module.indexPrimaryType(setEnabledFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(setEnabledFactory)
        }
        KoinDefinition(module, setEnabledFactory)

        val getMutedChannelsLambda: (Scope, ParametersHolder) -> GetMutedChannelsUseCase = { scope, params ->
            scope.createGetMutedChannelsUseCase(params)
        }
        val getMutedChannelsDef: BeanDefinition<GetMutedChannelsUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetMutedChannelsUseCase::class,
            null,
            getMutedChannelsLambda,
            singletonKind,
            emptyList()
        )
        val getMutedChannelsFactory = SingleInstanceFactory(getMutedChannelsDef)
        module.indexPrimaryType(getMutedChannelsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getMutedChannelsFactory)
        }
        KoinDefinition(module, getMutedChannelsFactory)

        val muteChannelLambda: (Scope, ParametersHolder) -> MuteChannel = { scope, params ->
            provideMuteChannel(scope, params)
        }
        val muteChannelDef: BeanDefinition<MuteChannel> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            MuteChannel::class,
            null,
            muteChannelLambda,
            singletonKind,
            emptyList()
        )
        val muteChannelFactory = SingleInstanceFactory(muteChannelDef)
        module.indexPrimaryType(muteChannelFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(muteChannelFactory)
        }
        KoinDefinition(module, muteChannelFactory)

        val muteChannelByFanLambda: (Scope, ParametersHolder) -> MuteChannelByFan = { scope, params ->
            provideMuteChannelByFan(scope, params)
        }
        val muteChannelByFanDef: BeanDefinition<MuteChannelByFan> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            MuteChannelByFan::class,
            null,
            muteChannelByFanLambda,
            singletonKind,
            emptyList()
        )
        val muteChannelByFanFactory = SingleInstanceFactory(muteChannelByFanDef)
        module.indexPrimaryType(muteChannelByFanFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(muteChannelByFanFactory)
        }
        KoinDefinition(module, muteChannelByFanFactory)

        val approveItemLambda: (Scope, ParametersHolder) -> ApproveItem = { scope, params ->
            scope.createApproveItem(params)
        }
        val approveItemDef: BeanDefinition<ApproveItem> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            ApproveItem::class,
            null,
            approveItemLambda,
            singletonKind,
            emptyList()
        )
        val approveItemFactory = SingleInstanceFactory(approveItemDef)
        module.indexPrimaryType(approveItemFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(approveItemFactory)
        }
        KoinDefinition(module, approveItemFactory)

        val unmuteChannelByFanLambda: (Scope, ParametersHolder) -> UnmuteChannelByFanUseCase = { scope, params ->
            scope.createUnmuteChannelByFanUseCase(params)
        }
        val unmuteChannelByFanDef: BeanDefinition<UnmuteChannelByFanUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            UnmuteChannelByFanUseCase::class,
            null,
            unmuteChannelByFanLambda,
            singletonKind,
            emptyList()
        )
        val unmuteChannelByFanFactory = SingleInstanceFactory(unmuteChannelByFanDef)
        module.indexPrimaryType(unmuteChannelByFanFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(unmuteChannelByFanFactory)
        }
        KoinDefinition(module, unmuteChannelByFanFactory)

        val deleteMuteChannelLambda: (Scope, ParametersHolder) -> DeleteMuteChannelUseCase = { scope, params ->
            scope.provideDeleteMuteChannelUseCase(params)
        }
        val deleteMuteChannelDef: BeanDefinition<DeleteMuteChannelUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            DeleteMuteChannelUseCase::class,
            null,
            deleteMuteChannelLambda,
            singletonKind,
            emptyList()
        )
        val deleteMuteChannelFactory = SingleInstanceFactory(deleteMuteChannelDef)
        module.indexPrimaryType(deleteMuteChannelFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(deleteMuteChannelFactory)
        }
        KoinDefinition(module, deleteMuteChannelFactory)

        val getChannelStatusLambda: (Scope, ParametersHolder) -> GetChannelStatusUseCase = { scope, params ->
            provideGetChannelStatusUseCase(scope, params)
        }
        val getChannelStatusDef: BeanDefinition<GetChannelStatusUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetChannelStatusUseCase::class,
            null,
            getChannelStatusLambda,
            singletonKind,
            emptyList()
        )
        val getChannelStatusFactory = SingleInstanceFactory(getChannelStatusDef)
        module.indexPrimaryType(getChannelStatusFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getChannelStatusFactory)
        }
        KoinDefinition(module, getChannelStatusFactory)

        val freeTrialInfoLambda: (Scope, ParametersHolder) -> GetFreeTrialInfo = { scope, params ->
            provideGetFreeTrialInfo(scope, params)
        }
        val freeTrialInfoDef: BeanDefinition<GetFreeTrialInfo> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetFreeTrialInfo::class,
            null,
            freeTrialInfoLambda,
            singletonKind,
            emptyList()
        )
        val freeTrialInfoFactory = SingleInstanceFactory(freeTrialInfoDef)
        module.indexPrimaryType(freeTrialInfoFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(freeTrialInfoFactory)
        }
        KoinDefinition(module, freeTrialInfoFactory)

        val getItemByKeyLambda: (Scope, ParametersHolder) -> GetItemByKey = { scope, params ->
            provideGetItemByKey(scope, params)
        }
        val getItemByKeyDef: BeanDefinition<GetItemByKey> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetItemByKey::class,
            null,
            getItemByKeyLambda,
            singletonKind,
            emptyList()
        )
        val getItemByKeyFactory = SingleInstanceFactory(getItemByKeyDef)
        module.indexPrimaryType(getItemByKeyFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getItemByKeyFactory)
        }
        KoinDefinition(module, getItemByKeyFactory)

        val updateItemStatusLambda: (Scope, ParametersHolder) -> UpdateItemStatus = { scope, params ->
            provideUpdateItemStatus(scope, params)
        }
        val updateItemStatusDef: BeanDefinition<UpdateItemStatus> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            UpdateItemStatus::class,
            null,
            updateItemStatusLambda,
            singletonKind,
            emptyList()
        )
        val updateItemStatusFactory = SingleInstanceFactory(updateItemStatusDef)
        module.indexPrimaryType(updateItemStatusFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(updateItemStatusFactory)
        }
        KoinDefinition(module, updateItemStatusFactory)

        val artistContentByIdLambda: (Scope, ParametersHolder) -> GetArtistContentByIdUseCase = { scope, params ->
            provideGetArtistContentByIdUseCase(scope, params)
        }
        val artistContentByIdDef: BeanDefinition<GetArtistContentByIdUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetArtistContentByIdUseCase::class,
            null,
            artistContentByIdLambda,
            singletonKind,
            emptyList()
        )
        val artistContentByIdFactory = SingleInstanceFactory(artistContentByIdDef)
        module.indexPrimaryType(artistContentByIdFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(artistContentByIdFactory)
        }
        KoinDefinition(module, artistContentByIdFactory)

        val artistContentDetailLambda: (Scope, ParametersHolder) -> GetArtistContentDetailUseCase = { scope, params ->
            provideGetArtistContentDetailUseCase(scope, params)
        }
        val artistContentDetailDef: BeanDefinition<GetArtistContentDetailUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetArtistContentDetailUseCase::class,
            null,
            artistContentDetailLambda,
            singletonKind,
            emptyList()
        )
        val artistContentDetailFactory = SingleInstanceFactory(artistContentDetailDef)
        module.indexPrimaryType(artistContentDetailFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(artistContentDetailFactory)
        }
        KoinDefinition(module, artistContentDetailFactory)

        val membershipDetailLambda: (Scope, ParametersHolder) -> GetMembershipDetailUseCase = { scope, params ->
            provideGetMembershipDetailUseCase(scope, params)
        }
        val membershipDetailDef: BeanDefinition<GetMembershipDetailUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetMembershipDetailUseCase::class,
            null,
            membershipDetailLambda,
            singletonKind,
            emptyList()
        )
        val membershipDetailFactory = SingleInstanceFactory(membershipDetailDef)
        module.indexPrimaryType(membershipDetailFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(membershipDetailFactory)
        }
        KoinDefinition(module, membershipDetailFactory)

        val purchaseLedgerLambda: (Scope, ParametersHolder) -> GetPurchaseLedgerUseCase = { scope, params ->
            provideGetPurchaseLedgerUseCase(scope, params)
        }
        val purchaseLedgerDef: BeanDefinition<GetPurchaseLedgerUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetPurchaseLedgerUseCase::class,
            null,
            purchaseLedgerLambda,
            singletonKind,
            emptyList()
        )
        val purchaseLedgerFactory = SingleInstanceFactory(purchaseLedgerDef)
        module.indexPrimaryType(purchaseLedgerFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(purchaseLedgerFactory)
        }
        KoinDefinition(module, purchaseLedgerFactory)

        val chatHeartLambda: (Scope, ParametersHolder) -> GetChatHeartUseCase = { scope, params ->
            provideGetChatHeartUseCase(scope, params)
        }
        val chatHeartDef: BeanDefinition<GetChatHeartUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetChatHeartUseCase::class,
            null,
            chatHeartLambda,
            singletonKind,
            emptyList()
        )
        val chatHeartFactory = SingleInstanceFactory(chatHeartDef)
        module.indexPrimaryType(chatHeartFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(chatHeartFactory)
        }
        KoinDefinition(module, chatHeartFactory)

        val heartLevelLambda: (Scope, ParametersHolder) -> GetHeartLevel = { scope, params ->
            provideGetHeartLevel(scope, params)
        }
        val heartLevelDef: BeanDefinition<GetHeartLevel> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetHeartLevel::class,
            null,
            heartLevelLambda,
            singletonKind,
            emptyList()
        )
        val heartLevelFactory = SingleInstanceFactory(heartLevelDef)
        module.indexPrimaryType(heartLevelFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(heartLevelFactory)
        }
        KoinDefinition(module, heartLevelFactory)

        val membershipSuggestionsLambda: (Scope, ParametersHolder) -> GetMembershipSuggestionsUseCase = { scope, params ->
            provideGetMembershipSuggestionsUseCase(scope, params)
        }
        val membershipSuggestionsDef: BeanDefinition<GetMembershipSuggestionsUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetMembershipSuggestionsUseCase::class,
            null,
            membershipSuggestionsLambda,
            singletonKind,
            emptyList()
        )
        val membershipSuggestionsFactory = SingleInstanceFactory(membershipSuggestionsDef)
        module.indexPrimaryType(membershipSuggestionsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(membershipSuggestionsFactory)
        }
        KoinDefinition(module, membershipSuggestionsFactory)

        val artistSuggestionsLambda: (Scope, ParametersHolder) -> GetArtistSuggestionsUseCase = { scope, params ->
            provideGetArtistSuggestionsUseCase(scope, params)
        }
        val artistSuggestionsDef: BeanDefinition<GetArtistSuggestionsUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetArtistSuggestionsUseCase::class,
            null,
            artistSuggestionsLambda,
            singletonKind,
            emptyList()
        )
        val artistSuggestionsFactory = SingleInstanceFactory(artistSuggestionsDef)
        module.indexPrimaryType(artistSuggestionsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(artistSuggestionsFactory)
        }
        KoinDefinition(module, artistSuggestionsFactory)

        val getListItemsLambda: (Scope, ParametersHolder) -> GetListItems = { scope, params ->
            provideGetListItems(scope, params)
        }
        val getListItemsDef: BeanDefinition<GetListItems> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetListItems::class,
            null,
            getListItemsLambda,
            singletonKind,
            emptyList()
        )
        val getListItemsFactory = SingleInstanceFactory(getListItemsDef)
        module.indexPrimaryType(getListItemsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getListItemsFactory)
        }
        KoinDefinition(module, getListItemsFactory)

        val getMembershipsLambda: (Scope, ParametersHolder) -> GetMembershipsUseCase = { scope, params ->
            provideGetMembershipsUseCase(scope, params)
        }
        val getMembershipsDef: BeanDefinition<GetMembershipsUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetMembershipsUseCase::class,
            null,
            getMembershipsLambda,
            singletonKind,
            emptyList()
        )
        val getMembershipsFactory = SingleInstanceFactory(getMembershipsDef)
        module.indexPrimaryType(getMembershipsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getMembershipsFactory)
        }
        KoinDefinition(module, getMembershipsFactory)

        val momentArtistsLambda: (Scope, ParametersHolder) -> GetMomentArtistsUseCase = { scope, params ->
            provideGetMomentArtistsUseCase(scope, params)
        }
        val momentArtistsDef: BeanDefinition<GetMomentArtistsUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetMomentArtistsUseCase::class,
            null,
            momentArtistsLambda,
            singletonKind,
            emptyList()
        )
        val momentArtistsFactory = SingleInstanceFactory(momentArtistsDef)
        module.indexPrimaryType(momentArtistsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(momentArtistsFactory)
        }
        KoinDefinition(module, momentArtistsFactory)

        val artistMeLambda: (Scope, ParametersHolder) -> GetArtistMeUseCase = { scope, params ->
            provideGetArtistMeUseCase(scope, params)
        }
        val artistMeDef: BeanDefinition<GetArtistMeUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetArtistMeUseCase::class,
            null,
            artistMeLambda,
            singletonKind,
            emptyList()
        )
        val artistMeFactory = SingleInstanceFactory(artistMeDef)
        module.indexPrimaryType(artistMeFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(artistMeFactory)
        }
        KoinDefinition(module, artistMeFactory)

        val fetchDetailLambda: (Scope, ParametersHolder) -> FetchDetailUseCase = { scope, params ->
            provideFetchDetailUseCase(scope, params)
        }
        val fetchDetailDef: BeanDefinition<FetchDetailUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            FetchDetailUseCase::class,
            null,
            fetchDetailLambda,
            singletonKind,
            emptyList()
        )
        val fetchDetailFactory = SingleInstanceFactory(fetchDetailDef)
        module.indexPrimaryType(fetchDetailFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(fetchDetailFactory)
        }
        KoinDefinition(module, fetchDetailFactory)

        val findByKeyLambda: (Scope, ParametersHolder) -> FindByKeyUseCase = { scope, params ->
            provideFindByKeyUseCase(scope, params)
        }
        val findByKeyDef: BeanDefinition<FindByKeyUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            FindByKeyUseCase::class,
            null,
            findByKeyLambda,
            singletonKind,
            emptyList()
        )
        val findByKeyFactory = SingleInstanceFactory(findByKeyDef)
        module.indexPrimaryType(findByKeyFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(findByKeyFactory)
        }
        KoinDefinition(module, findByKeyFactory)

        val addMembersLambda: (Scope, ParametersHolder) -> AddMembersUseCase = { scope, params ->
            provideAddMembersUseCase(scope, params)
        }
        val addMembersDef: BeanDefinition<AddMembersUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            AddMembersUseCase::class,
            null,
            addMembersLambda,
            singletonKind,
            emptyList()
        )
        val addMembersFactory = SingleInstanceFactory(addMembersDef)
        module.indexPrimaryType(addMembersFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(addMembersFactory)
        }
        KoinDefinition(module, addMembersFactory)

        val queryItemsLambda: (Scope, ParametersHolder) -> QueryItemsUseCase = { scope, params ->
            provideQueryItemsUseCase(scope, params)
        }
        val queryItemsDef: BeanDefinition<QueryItemsUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            QueryItemsUseCase::class,
            null,
            queryItemsLambda,
            singletonKind,
            emptyList()
        )
        val queryItemsFactory = SingleInstanceFactory(queryItemsDef)
        module.indexPrimaryType(queryItemsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(queryItemsFactory)
        }
        KoinDefinition(module, queryItemsFactory)

        val searchArtistsLambda: (Scope, ParametersHolder) -> SearchArtistsUseCase = { scope, params ->
            provideSearchArtistsUseCase(scope, params)
        }
        val searchArtistsDef: BeanDefinition<SearchArtistsUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SearchArtistsUseCase::class,
            null,
            searchArtistsLambda,
            singletonKind,
            emptyList()
        )
        val searchArtistsFactory = SingleInstanceFactory(searchArtistsDef)
        module.indexPrimaryType(searchArtistsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(searchArtistsFactory)
        }
        KoinDefinition(module, searchArtistsFactory)

        val callArtistsLambda: (Scope, ParametersHolder) -> GetCallArtistsUseCase = { scope, params ->
            provideGetCallArtistsUseCase(scope, params)
        }
        val callArtistsDef: BeanDefinition<GetCallArtistsUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetCallArtistsUseCase::class,
            null,
            callArtistsLambda,
            singletonKind,
            emptyList()
        )
        val callArtistsFactory = SingleInstanceFactory(callArtistsDef)
        module.indexPrimaryType(callArtistsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(callArtistsFactory)
        }
        KoinDefinition(module, callArtistsFactory)

        val getItemDetailLambda: (Scope, ParametersHolder) -> GetItemDetail = { scope, params ->
            provideGetItemDetail(scope, params)
        }
        val getItemDetailDef: BeanDefinition<GetItemDetail> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetItemDetail::class,
            null,
            getItemDetailLambda,
            singletonKind,
            emptyList()
        )
        val getItemDetailFactory = SingleInstanceFactory(getItemDetailDef)
        module.indexPrimaryType(getItemDetailFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getItemDetailFactory)
        }
        KoinDefinition(module, getItemDetailFactory)

        val addCallUsageLambda: (Scope, ParametersHolder) -> AddCallUsageUseCase = { scope, params ->
            provideAddCallUsageUseCase(scope, params)
        }
        val addCallUsageDef: BeanDefinition<AddCallUsageUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            AddCallUsageUseCase::class,
            null,
            addCallUsageLambda,
            singletonKind,
            emptyList()
        )
        val addCallUsageFactory = SingleInstanceFactory(addCallUsageDef)
        module.indexPrimaryType(addCallUsageFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(addCallUsageFactory)
        }
        KoinDefinition(module, addCallUsageFactory)

        val callConfigLambda: (Scope, ParametersHolder) -> GetCallConfigUseCase = { scope, params ->
            provideGetCallConfigUseCase(scope, params)
        }
        val callConfigDef: BeanDefinition<GetCallConfigUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetCallConfigUseCase::class,
            null,
            callConfigLambda,
            singletonKind,
            emptyList()
        )
        val callConfigFactory = SingleInstanceFactory(callConfigDef)
        module.indexPrimaryType(callConfigFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(callConfigFactory)
        }
        KoinDefinition(module, callConfigFactory)

        val getItemInfoLambda: (Scope, ParametersHolder) -> GetItemInfo = { scope, params ->
            provideGetItemInfo(scope, params)
        }
        val getItemInfoDef: BeanDefinition<GetItemInfo> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetItemInfo::class,
            null,
            getItemInfoLambda,
            singletonKind,
            emptyList()
        )
        val getItemInfoFactory = SingleInstanceFactory(getItemInfoDef)
        module.indexPrimaryType(getItemInfoFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getItemInfoFactory)
        }
        KoinDefinition(module, getItemInfoFactory)

        val blankLambda: (Scope, ParametersHolder) -> BlankUseCase = { scope, params ->
            provideBlankUseCase(scope, params)
        }
        val blankDef: BeanDefinition<BlankUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            BlankUseCase::class,
            null,
            blankLambda,
            singletonKind,
            emptyList()
        )
        val blankFactory = SingleInstanceFactory(blankDef)
        module.indexPrimaryType(blankFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(blankFactory)
        }
        KoinDefinition(module, blankFactory)

        val callEngineLambda: (Scope, ParametersHolder) -> CallEngine = { scope, params ->
            provideCallEngine(scope, params)
        }
        val callEngineDef: BeanDefinition<CallEngine> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            CallEngine::class,
            null,
            callEngineLambda,
            singletonKind,
            emptyList()
        )
        val callEngineFactory = SingleInstanceFactory(callEngineDef)
        module.indexPrimaryType(callEngineFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(callEngineFactory)
        }
        KoinDefinition(module, callEngineFactory)

        val callLifecycleLoggerLambda: (Scope, ParametersHolder) -> CallLifecycleLogger = { scope, params ->
            provideCallLifecycleLogger(scope, params)
        }
        val callLifecycleLoggerDef: BeanDefinition<CallLifecycleLogger> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            CallLifecycleLogger::class,
            null,
            callLifecycleLoggerLambda,
            singletonKind,
            emptyList()
        )
        val callLifecycleLoggerFactory = SingleInstanceFactory(callLifecycleLoggerDef)
        module.indexPrimaryType(callLifecycleLoggerFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(callLifecycleLoggerFactory)
        }
        KoinDefinition(module, callLifecycleLoggerFactory)

        val persoPlatformApiLambda: (Scope, ParametersHolder) -> PersoPlatformApi = { scope, params ->
            providePersoPlatformApi(scope, params)
        }
        val persoPlatformApiDef: BeanDefinition<PersoPlatformApi> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            PersoPlatformApi::class,
            null,
            persoPlatformApiLambda,
            singletonKind,
            emptyList()
        )
        val persoPlatformApiFactory = SingleInstanceFactory(persoPlatformApiDef)
        module.indexPrimaryType(persoPlatformApiFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(persoPlatformApiFactory)
        }
        KoinDefinition(module, persoPlatformApiFactory)

        val persoSessionFactoryLambda: (Scope, ParametersHolder) -> PersoSessionFactory = { scope, params ->
            providePersoSessionFactory(scope, params)
        }
        val persoSessionFactoryDef: BeanDefinition<PersoSessionFactory> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            PersoSessionFactory::class,
            null,
            persoSessionFactoryLambda,
            singletonKind,
            emptyList()
        )
        val persoSessionFactoryFactory = SingleInstanceFactory(persoSessionFactoryDef)
        module.indexPrimaryType(persoSessionFactoryFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(persoSessionFactoryFactory)
        }
        KoinDefinition(module, persoSessionFactoryFactory)

        val toolVideoCacheLambda: (Scope, ParametersHolder) -> ToolVideoCache = { scope, params ->
            provideToolVideoCache(scope, params)
        }
        val toolVideoCacheDef: BeanDefinition<ToolVideoCache> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            ToolVideoCache::class,
            null,
            toolVideoCacheLambda,
            singletonKind,
            emptyList()
        )
        val toolVideoCacheFactory = SingleInstanceFactory(toolVideoCacheDef)
        module.indexPrimaryType(toolVideoCacheFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(toolVideoCacheFactory)
        }
        KoinDefinition(module, toolVideoCacheFactory)

        val channelUsersLambda: (Scope, ParametersHolder) -> GetChannelUsersUseCase = { scope, params ->
            provideGetChannelUsersUseCase(scope, params)
        }
        val channelUsersDef: BeanDefinition<GetChannelUsersUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetChannelUsersUseCase::class,
            null,
            channelUsersLambda,
            singletonKind,
            emptyList()
        )
        val channelUsersFactory = SingleInstanceFactory(channelUsersDef)
        module.indexPrimaryType(channelUsersFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(channelUsersFactory)
        }
        KoinDefinition(module, channelUsersFactory)

        val deleteCallSessionLambda: (Scope, ParametersHolder) -> DeleteCallSession = { scope, params ->
            provideDeleteCallSession(scope, params)
        }
        val deleteCallSessionDef: BeanDefinition<DeleteCallSession> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            DeleteCallSession::class,
            null,
            deleteCallSessionLambda,
            singletonKind,
            emptyList()
        )
        val deleteCallSessionFactory = SingleInstanceFactory(deleteCallSessionDef)
        module.indexPrimaryType(deleteCallSessionFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(deleteCallSessionFactory)
        }
        KoinDefinition(module, deleteCallSessionFactory)

        val memoriesLambda: (Scope, ParametersHolder) -> GetMemoriesUseCase = { scope, params ->
            provideGetMemoriesUseCase(scope, params)
        }
        val memoriesDef: BeanDefinition<GetMemoriesUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetMemoriesUseCase::class,
            null,
            memoriesLambda,
            singletonKind,
            emptyList()
        )
        val memoriesFactory = SingleInstanceFactory(memoriesDef)
        module.indexPrimaryType(memoriesFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(memoriesFactory)
        }
        KoinDefinition(module, memoriesFactory)

        val updateMemoryLambda: (Scope, ParametersHolder) -> UpdateMemoryUseCase = { scope, params ->
            provideUpdateMemoryUseCase(scope, params)
        }
        val updateMemoryDef: BeanDefinition<UpdateMemoryUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            UpdateMemoryUseCase::class,
            null,
            updateMemoryLambda,
            singletonKind,
            emptyList()
        )
        val updateMemoryFactory = SingleInstanceFactory(updateMemoryDef)
        module.indexPrimaryType(updateMemoryFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(updateMemoryFactory)
        }
        KoinDefinition(module, updateMemoryFactory)

        val deleteCachedMemoryLambda: (Scope, ParametersHolder) -> DeleteCachedMemoryUseCase = { scope, params ->
            provideDeleteCachedMemoryUseCase(scope, params)
        }
        val deleteCachedMemoryDef: BeanDefinition<DeleteCachedMemoryUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            DeleteCachedMemoryUseCase::class,
            null,
            deleteCachedMemoryLambda,
            singletonKind,
            emptyList()
        )
        val deleteCachedMemoryFactory = SingleInstanceFactory(deleteCachedMemoryDef)
        module.indexPrimaryType(deleteCachedMemoryFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(deleteCachedMemoryFactory)
        }
        KoinDefinition(module, deleteCachedMemoryFactory)

        val updateProfileLambda: (Scope, ParametersHolder) -> UpdateProfileUseCase = { scope, params ->
            provideUpdateProfileUseCase(scope, params)
        }
        val updateProfileDef: BeanDefinition<UpdateProfileUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            UpdateProfileUseCase::class,
            null,
            updateProfileLambda,
            singletonKind,
            emptyList()
        )
        val updateProfileFactory = SingleInstanceFactory(updateProfileDef)
        module.indexPrimaryType(updateProfileFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(updateProfileFactory)
        }
        KoinDefinition(module, updateProfileFactory)

        val isArtistFollowedLambda: (Scope, ParametersHolder) -> IsArtistFollowedUseCase = { scope, params ->
            provideIsArtistFollowedUseCase(scope, params)
        }
        val isArtistFollowedDef: BeanDefinition<IsArtistFollowedUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            IsArtistFollowedUseCase::class,
            null,
            isArtistFollowedLambda,
            singletonKind,
            emptyList()
        )
        val isArtistFollowedFactory = SingleInstanceFactory(isArtistFollowedDef)
        module.indexPrimaryType(isArtistFollowedFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(isArtistFollowedFactory)
        }
        KoinDefinition(module, isArtistFollowedFactory)

        val pendingShippingInfoLambda: (Scope, ParametersHolder) -> GetPendingShippingInfoUseCase = { scope, params ->
            provideGetPendingShippingInfoUseCase(scope, params)
        }
        val pendingShippingInfoDef: BeanDefinition<GetPendingShippingInfoUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetPendingShippingInfoUseCase::class,
            null,
            pendingShippingInfoLambda,
            singletonKind,
            emptyList()
        )
        val pendingShippingInfoFactory = SingleInstanceFactory(pendingShippingInfoDef)
        module.indexPrimaryType(pendingShippingInfoFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(pendingShippingInfoFactory)
        }
        KoinDefinition(module, pendingShippingInfoFactory)

        val getRewardsLambda: (Scope, ParametersHolder) -> GetRewardsUseCase = { scope, params ->
            provideGetRewardsUseCase(scope, params)
        }
        val getRewardsDef: BeanDefinition<GetRewardsUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetRewardsUseCase::class,
            null,
            getRewardsLambda,
            singletonKind,
            emptyList()
        )
        val getRewardsFactory = SingleInstanceFactory(getRewardsDef)
        module.indexPrimaryType(getRewardsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getRewardsFactory)
        }
        KoinDefinition(module, getRewardsFactory)

        val getRewardDetailLambda: (Scope, ParametersHolder) -> GetRewardDetailUseCase = { scope, params ->
            provideGetRewardDetailUseCase(scope, params)
        }
        val getRewardDetailDef: BeanDefinition<GetRewardDetailUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetRewardDetailUseCase::class,
            null,
            getRewardDetailLambda,
            singletonKind,
            emptyList()
        )
        val getRewardDetailFactory = SingleInstanceFactory(getRewardDetailDef)
        module.indexPrimaryType(getRewardDetailFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getRewardDetailFactory)
        }
        KoinDefinition(module, getRewardDetailFactory)

        val deleteUserLambda: (Scope, ParametersHolder) -> DeleteUserUseCase = { scope, params ->
            provideDeleteUserUseCase(scope, params)
        }
        val deleteUserDef: BeanDefinition<DeleteUserUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            DeleteUserUseCase::class,
            null,
            deleteUserLambda,
            singletonKind,
            emptyList()
        )
        val deleteUserFactory = SingleInstanceFactory(deleteUserDef)
        module.indexPrimaryType(deleteUserFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(deleteUserFactory)
        }
        KoinDefinition(module, deleteUserFactory)

        val updateAliasLambda: (Scope, ParametersHolder) -> UpdateAliasUseCase = { scope, params ->
            UpdateAliasUseCaseDefinition(scope, params)
        }
        val updateAliasDef: BeanDefinition<UpdateAliasUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            UpdateAliasUseCase::class,
            null,
            updateAliasLambda,
            singletonKind,
            emptyList()
        )
        val updateAliasFactory = SingleInstanceFactory(updateAliasDef)
        module.indexPrimaryType(updateAliasFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(updateAliasFactory)
        }
        KoinDefinition(module, updateAliasFactory)

        val getAlarmsLambda: (Scope, ParametersHolder) -> GetAlarmsUseCase = { scope, params ->
            scope.provideGetAlarmsUseCase(params)
        }
        val getAlarmsDef: BeanDefinition<GetAlarmsUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetAlarmsUseCase::class,
            null,
            getAlarmsLambda,
            singletonKind,
            emptyList()
        )
        val getAlarmsFactory = SingleInstanceFactory(getAlarmsDef)
        module.indexPrimaryType(getAlarmsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getAlarmsFactory)
        }
        KoinDefinition(module, getAlarmsFactory)

        val getPagedEntriesLambda: (Scope, ParametersHolder) -> GetPagedEntriesUseCase = { scope, params ->
            provideGetPagedEntriesUseCase(scope, params)
        }
        val getPagedEntriesDef: BeanDefinition<GetPagedEntriesUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetPagedEntriesUseCase::class,
            null,
            getPagedEntriesLambda,
            singletonKind,
            emptyList()
        )
        val getPagedEntriesFactory = SingleInstanceFactory(getPagedEntriesDef)
        module.indexPrimaryType(getPagedEntriesFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getPagedEntriesFactory)
        }
        KoinDefinition(module, getPagedEntriesFactory)

        val submitRequestLambda: (Scope, ParametersHolder) -> SubmitRequestUseCase = { scope, params ->
            provideSubmitRequestUseCase(scope, params)
        }
        val submitRequestDef: BeanDefinition<SubmitRequestUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SubmitRequestUseCase::class,
            null,
            submitRequestLambda,
            singletonKind,
            emptyList()
        )
        val submitRequestFactory = SingleInstanceFactory(submitRequestDef)
        module.indexPrimaryType(submitRequestFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(submitRequestFactory)
        }
        KoinDefinition(module, submitRequestFactory)

        val noticeDetailLambda: (Scope, ParametersHolder) -> GetNoticeDetailUseCase = { scope, params ->
            scope.createGetNoticeDetailUseCase(params)
        }
        val noticeDetailDef: BeanDefinition<GetNoticeDetailUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetNoticeDetailUseCase::class,
            null,
            noticeDetailLambda,
            singletonKind,
            emptyList()
        )
        val noticeDetailFactory = SingleInstanceFactory(noticeDetailDef)
        module.indexPrimaryType(noticeDetailFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(noticeDetailFactory)
        }
        KoinDefinition(module, noticeDetailFactory)

        val noticePopupsLambda: (Scope, ParametersHolder) -> GetNoticePopupsUseCase = { scope, params ->
            scope.createGetNoticePopupsUseCase(params)
        }
        val noticePopupsDef: BeanDefinition<GetNoticePopupsUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetNoticePopupsUseCase::class,
            null,
            noticePopupsLambda,
            singletonKind,
            emptyList()
        )
        val noticePopupsFactory = SingleInstanceFactory(noticePopupsDef)
        module.indexPrimaryType(noticePopupsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(noticePopupsFactory)
        }
        KoinDefinition(module, noticePopupsFactory)

        val deleteChatsLambda: (Scope, ParametersHolder) -> DeleteChatsUseCase = { scope, params ->
            provideDeleteChatsUseCase(scope, params)
        }
        val deleteChatsDef: BeanDefinition<DeleteChatsUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            DeleteChatsUseCase::class,
            null,
            deleteChatsLambda,
            singletonKind,
            emptyList()
        )
        val deleteChatsFactory = SingleInstanceFactory(deleteChatsDef)
        module.indexPrimaryType(deleteChatsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(deleteChatsFactory)
        }
        KoinDefinition(module, deleteChatsFactory)

        val submitLambda: (Scope, ParametersHolder) -> SubmitUseCase = { scope, params ->
            provideSubmitUseCase(scope, params)
        }
        val submitDef: BeanDefinition<SubmitUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SubmitUseCase::class,
            null,
            submitLambda,
            singletonKind,
            emptyList()
        )
        val submitFactory = SingleInstanceFactory(submitDef)
        module.indexPrimaryType(submitFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(submitFactory)
        }
        KoinDefinition(module, submitFactory)

        val deleteAlarmLambda: (Scope, ParametersHolder) -> DeleteAlarm = { scope, params ->
            scope.provideDeleteAlarm(params)
        }
        val deleteAlarmDef: BeanDefinition<DeleteAlarm> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            DeleteAlarm::class,
            null,
            deleteAlarmLambda,
            singletonKind,
            emptyList()
        )
        val deleteAlarmFactory = SingleInstanceFactory(deleteAlarmDef)
        module.indexPrimaryType(deleteAlarmFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(deleteAlarmFactory)
        }
        KoinDefinition(module, deleteAlarmFactory)

        val getPlayListLambda: (Scope, ParametersHolder) -> GetPlayListUseCase = { scope, params ->
            scope.provideGetPlayListUseCase(params)
        }
        val getPlayListDef: BeanDefinition<GetPlayListUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetPlayListUseCase::class,
            null,
            getPlayListLambda,
            singletonKind,
            emptyList()
        )
        val getPlayListFactory = SingleInstanceFactory(getPlayListDef)
        module.indexPrimaryType(getPlayListFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getPlayListFactory)
        }
        KoinDefinition(module, getPlayListFactory)

        val searchMusicLambda: (Scope, ParametersHolder) -> SearchMusicUseCase = { scope, params ->
            provideSearchMusicUseCase(scope, params)
        }
        val searchMusicDef: BeanDefinition<SearchMusicUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SearchMusicUseCase::class,
            null,
            searchMusicLambda,
            singletonKind,
            emptyList()
        )
        val searchMusicFactory = SingleInstanceFactory(searchMusicDef)
        module.indexPrimaryType(searchMusicFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(searchMusicFactory)
        }
        KoinDefinition(module, searchMusicFactory)

        val stubLambda: (Scope, ParametersHolder) -> StubUseCase = { scope, params ->
            provideStubUseCase(scope, params)
        }
        val stubDef: BeanDefinition<StubUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            StubUseCase::class,
            null,
            stubLambda,
            singletonKind,
            emptyList()
        )
        val stubFactory = SingleInstanceFactory(stubDef)
        module.indexPrimaryType(stubFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(stubFactory)
        }
        KoinDefinition(module, stubFactory)

        val sortItemsLambda: (Scope, ParametersHolder) -> SortItemsUseCase = { scope, params ->
            provideSortItemsUseCase(scope, params)
        }
        val sortItemsDef: BeanDefinition<SortItemsUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SortItemsUseCase::class,
            null,
            sortItemsLambda,
            singletonKind,
            emptyList()
        )
        val sortItemsFactory = SingleInstanceFactory(sortItemsDef)
        module.indexPrimaryType(sortItemsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(sortItemsFactory)
        }
        KoinDefinition(module, sortItemsFactory)

        val deleteMusicLambda: (Scope, ParametersHolder) -> DeleteMusicUseCase = { scope, params ->
            provideDeleteMusicUseCase(scope, params)
        }
        val deleteMusicDef: BeanDefinition<DeleteMusicUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            DeleteMusicUseCase::class,
            null,
            deleteMusicLambda,
            singletonKind,
            emptyList()
        )
        val deleteMusicFactory = SingleInstanceFactory(deleteMusicDef)
        module.indexPrimaryType(deleteMusicFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(deleteMusicFactory)
        }
        KoinDefinition(module, deleteMusicFactory)

        val unitLambda: (Scope, ParametersHolder) -> Unit = { scope, params ->
            provideUnit(scope, params)
        }
        val unitDef: BeanDefinition<Unit> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            Unit::class,
            null,
            unitLambda,
            singletonKind,
            emptyList()
        )
        val unitFactory = SingleInstanceFactory(unitDef)
        module.indexPrimaryType(unitFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(unitFactory)
        }
        KoinDefinition(module, unitFactory)

        val leaveChannelUseCaseLambda: (Scope, ParametersHolder) -> LeaveChannelUseCase = { scope, params ->
            provideLeaveChannelUseCase(scope, params)
        }
        val leaveChannelUseCaseDef: BeanDefinition<LeaveChannelUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            LeaveChannelUseCase::class,
            null,
            leaveChannelUseCaseLambda,
            singletonKind,
            emptyList()
        )
        val leaveChannelUseCaseFactory = SingleInstanceFactory(leaveChannelUseCaseDef)
        module.indexPrimaryType(leaveChannelUseCaseFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(leaveChannelUseCaseFactory)
        }
        KoinDefinition(module, leaveChannelUseCaseFactory)

        val deleteChannelLambda: (Scope, ParametersHolder) -> DeleteChannelUseCase = { scope, params ->
            scope.createDeleteChannelUseCase(params)
        }
        val deleteChannelDef: BeanDefinition<DeleteChannelUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            DeleteChannelUseCase::class,
            null,
            deleteChannelLambda,
            singletonKind,
            emptyList()
        )
        val deleteChannelFactory = SingleInstanceFactory(deleteChannelDef)
        module.indexPrimaryType(deleteChannelFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(deleteChannelFactory)
        }
        KoinDefinition(module, deleteChannelFactory)

        val leaveChannelLambda: (Scope, ParametersHolder) -> LeaveChannel = { scope, params ->
            provideLeaveChannel(scope, params)
        }
        val leaveChannelDef: BeanDefinition<LeaveChannel> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            LeaveChannel::class,
            null,
            leaveChannelLambda,
            singletonKind,
            emptyList()
        )
        val leaveChannelFactory = SingleInstanceFactory(leaveChannelDef)
        module.indexPrimaryType(leaveChannelFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(leaveChannelFactory)
        }
        KoinDefinition(module, leaveChannelFactory)

        val submitReportLambda: (Scope, ParametersHolder) -> SubmitReportUseCase = { scope, params ->
            provideSubmitReportUseCase(scope, params)
        }
        val submitReportDef: BeanDefinition<SubmitReportUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SubmitReportUseCase::class,
            null,
            submitReportLambda,
            singletonKind,
            emptyList()
        )
        val submitReportFactory = SingleInstanceFactory(submitReportDef)
        module.indexPrimaryType(submitReportFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(submitReportFactory)
        }
        KoinDefinition(module, submitReportFactory)

        val configLambda: (Scope, ParametersHolder) -> GetConfigUseCase = { scope, params ->
            provideGetConfigUseCase(scope, params)
        }
        val configDef: BeanDefinition<GetConfigUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetConfigUseCase::class,
            null,
            configLambda,
            singletonKind,
            emptyList()
        )
        val configFactory = SingleInstanceFactory(configDef)
        module.indexPrimaryType(configFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(configFactory)
        }
        KoinDefinition(module, configFactory)

        val userProfile2Lambda: (Scope, ParametersHolder) -> GetUserProfileUseCase2 = { scope, params ->
            provideGetUserProfileUseCase2(scope, params)
        }
        val userProfile2Def: BeanDefinition<GetUserProfileUseCase2> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetUserProfileUseCase2::class,
            null,
            userProfile2Lambda,
            singletonKind,
            emptyList()
        )
        val userProfile2Factory = SingleInstanceFactory(userProfile2Def)
        module.indexPrimaryType(userProfile2Factory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(userProfile2Factory)
        }
        KoinDefinition(module, userProfile2Factory)

        val reportCallLambda: (Scope, ParametersHolder) -> ReportCallSession = { scope, params ->
            provideReportCallSession(scope, params)
        }
        val reportCallDef: BeanDefinition<ReportCallSession> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            ReportCallSession::class,
            null,
            reportCallLambda,
            singletonKind,
            emptyList()
        )
        val reportCallFactory = SingleInstanceFactory(reportCallDef)
        module.indexPrimaryType(reportCallFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(reportCallFactory)
        }
        KoinDefinition(module, reportCallFactory)

        val artistProfileLambda: (Scope, ParametersHolder) -> GetArtistProfileUseCase = { scope, params ->
            provideGetArtistProfileUseCase(scope, params)
        }
        val artistProfileDef: BeanDefinition<GetArtistProfileUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetArtistProfileUseCase::class,
            null,
            artistProfileLambda,
            singletonKind,
            emptyList()
        )
        val artistProfileFactory = SingleInstanceFactory(artistProfileDef)
        module.indexPrimaryType(artistProfileFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(artistProfileFactory)
        }
        KoinDefinition(module, artistProfileFactory)

        val updateSettingsLambda: (Scope, ParametersHolder) -> UpdateSettingsUseCase = { scope, params ->
            provideUpdateSettingsUseCase(scope, params)
        }
        val updateSettingsDef: BeanDefinition<UpdateSettingsUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            UpdateSettingsUseCase::class,
            null,
            updateSettingsLambda,
            singletonKind,
            emptyList()
        )
        val updateSettingsFactory = SingleInstanceFactory(updateSettingsDef)
        module.indexPrimaryType(updateSettingsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(updateSettingsFactory)
        }
        KoinDefinition(module, updateSettingsFactory)

        val userSummaryLambda: (Scope, ParametersHolder) -> GetUserSummaryUseCase = { scope, params ->
            GetUserSummaryUseCaseFactory(scope, params)
        }
        val userSummaryDef: BeanDefinition<GetUserSummaryUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetUserSummaryUseCase::class,
            null,
            userSummaryLambda,
            singletonKind,
            emptyList()
        )
        val userSummaryFactory = SingleInstanceFactory(userSummaryDef)
        module.indexPrimaryType(userSummaryFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(userSummaryFactory)
        }
        KoinDefinition(module, userSummaryFactory)

        val selectServerLambda: (Scope, ParametersHolder) -> SelectFasterServerUseCase = { scope, params ->
            provideSelectFasterServerUseCase(scope, params)
        }
        val selectServerDef: BeanDefinition<SelectFasterServerUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SelectFasterServerUseCase::class,
            null,
            selectServerLambda,
            singletonKind,
            emptyList()
        )
        val selectServerFactory = SingleInstanceFactory(selectServerDef)
        module.indexPrimaryType(selectServerFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(selectServerFactory)
        }
        KoinDefinition(module, selectServerFactory)

        val getItemByIdLambda: (Scope, ParametersHolder) -> GetItemById = { scope, params ->
            provideGetItemById(scope, params)
        }
        val getItemByIdDef: BeanDefinition<GetItemById> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetItemById::class,
            null,
            getItemByIdLambda,
            singletonKind,
            emptyList()
        )
        val getItemByIdFactory = SingleInstanceFactory(getItemByIdDef)
        module.indexPrimaryType(getItemByIdFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getItemByIdFactory)
        }
        KoinDefinition(module, getItemByIdFactory)

        val secretChatroomLambda: (Scope, ParametersHolder) -> CreateOrGetSecretChatroom = { scope, params ->
            provideCreateOrGetSecretChatroom(scope, params)
        }
        val secretChatroomDef: BeanDefinition<CreateOrGetSecretChatroom> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            CreateOrGetSecretChatroom::class,
            null,
            secretChatroomLambda,
            singletonKind,
            emptyList()
        )
        val secretChatroomFactory = SingleInstanceFactory(secretChatroomDef)
        module.indexPrimaryType(secretChatroomFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(secretChatroomFactory)
        }
        KoinDefinition(module, secretChatroomFactory)

        val chatroomsByArtistLambda: (Scope, ParametersHolder) -> GetChatroomsByArtistUseCase = { scope, params ->
            provideGetChatroomsByArtistUseCase(scope, params)
        }
        val chatroomsByArtistDef: BeanDefinition<GetChatroomsByArtistUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetChatroomsByArtistUseCase::class,
            null,
            chatroomsByArtistLambda,
            singletonKind,
            emptyList()
        )
        val chatroomsByArtistFactory = SingleInstanceFactory(chatroomsByArtistDef)
        module.indexPrimaryType(chatroomsByArtistFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(chatroomsByArtistFactory)
        }
        KoinDefinition(module, chatroomsByArtistFactory)

        val resetSecretMemoryLambda: (Scope, ParametersHolder) -> ResetSecretMemoryUseCase = { scope, params ->
            provideResetSecretMemoryUseCase(scope, params)
        }
        val resetSecretMemoryDef: BeanDefinition<ResetSecretMemoryUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            ResetSecretMemoryUseCase::class,
            null,
            resetSecretMemoryLambda,
            singletonKind,
            emptyList()
        )
        val resetSecretMemoryFactory = SingleInstanceFactory(resetSecretMemoryDef)
        module.indexPrimaryType(resetSecretMemoryFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(resetSecretMemoryFactory)
        }
        KoinDefinition(module, resetSecretMemoryFactory)

        val nudgeStatusLambda: (Scope, ParametersHolder) -> GetNudgeStatusUseCase = { scope, params ->
            provideGetNudgeStatusUseCase(scope, params)
        }
        val nudgeStatusDef: BeanDefinition<GetNudgeStatusUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetNudgeStatusUseCase::class,
            null,
            nudgeStatusLambda,
            singletonKind,
            emptyList()
        )
        val nudgeStatusFactory = SingleInstanceFactory(nudgeStatusDef)
        module.indexPrimaryType(nudgeStatusFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(nudgeStatusFactory)
        }
        KoinDefinition(module, nudgeStatusFactory)

        val resetLambda: (Scope, ParametersHolder) -> ResetUseCase = { scope, params ->
            provideResetUseCase(scope, params)
        }
        val resetDef: BeanDefinition<ResetUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            ResetUseCase::class,
            null,
            resetLambda,
            singletonKind,
            emptyList()
        )
        val resetFactory = SingleInstanceFactory(resetDef)
        module.indexPrimaryType(resetFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(resetFactory)
        }
        KoinDefinition(module, resetFactory)

        val contentStubLambda: (Scope, ParametersHolder) -> ContentStubUseCase = { scope, params ->
            provideContentStubUseCase(scope, params)
        }
        val contentStubDef: BeanDefinition<ContentStubUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            ContentStubUseCase::class,
            null,
            contentStubLambda,
            singletonKind,
            emptyList()
        )
        val contentStubFactory = SingleInstanceFactory(contentStubDef)
        module.indexPrimaryType(contentStubFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(contentStubFactory)
        }
        KoinDefinition(module, contentStubFactory)

        val userMusicLambda: (Scope, ParametersHolder) -> GetUserMusicUseCase = { scope, params ->
            provideGetUserMusicUseCase(scope, params)
        }
        val userMusicDef: BeanDefinition<GetUserMusicUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetUserMusicUseCase::class,
            null,
            userMusicLambda,
            singletonKind,
            emptyList()
        )
        val userMusicFactory = SingleInstanceFactory(userMusicDef)
        module.indexPrimaryType(userMusicFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(userMusicFactory)
        }
        KoinDefinition(module, userMusicFactory)

        val formDataLambda: (Scope, ParametersHolder) -> SendFormDataUseCase = { scope, params ->
            provideSendFormDataUseCase(scope, params)
        }
        val formDataDef: BeanDefinition<SendFormDataUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SendFormDataUseCase::class,
            null,
            formDataLambda,
            singletonKind,
            emptyList()
        )
        val formDataFactory = SingleInstanceFactory(formDataDef)
        module.indexPrimaryType(formDataFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(formDataFactory)
        }
        KoinDefinition(module, formDataFactory)

        val getUnreadCountLambda: (Scope, ParametersHolder) -> GetUnreadCount = { scope, params ->
            provideGetUnreadCount(scope, params)
        }
        val getUnreadCountDef: BeanDefinition<GetUnreadCount> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetUnreadCount::class,
            null,
            getUnreadCountLambda,
            singletonKind,
            emptyList()
        )
        val getUnreadCountFactory = SingleInstanceFactory(getUnreadCountDef)
        module.indexPrimaryType(getUnreadCountFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getUnreadCountFactory)
        }
        KoinDefinition(module, getUnreadCountFactory)

        val getInboxLambda: (Scope, ParametersHolder) -> GetInbox = { scope, params ->
            provideGetInbox(scope, params)
        }
        val getInboxDef: BeanDefinition<GetInbox> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetInbox::class,
            null,
            getInboxLambda,
            singletonKind,
            emptyList()
        )
        val getInboxFactory = SingleInstanceFactory(getInboxDef)
        module.indexPrimaryType(getInboxFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getInboxFactory)
        }
        KoinDefinition(module, getInboxFactory)

        // The local is named getFans, but the class registered is GetItemFans. The class literal, not
        // the local name, is what reaches BeanDefinition.
        val getFansLambda: (Scope, ParametersHolder) -> GetItemFans = { scope, params ->
            provideGetItemFans(scope, params)
        }
        val getFansDef: BeanDefinition<GetItemFans> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetItemFans::class,
            null,
            getFansLambda,
            singletonKind,
            emptyList()
        )
        val getFansFactory = SingleInstanceFactory(getFansDef)
        module.indexPrimaryType(getFansFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getFansFactory)
        }
        KoinDefinition(module, getFansFactory)

        val getUserProfileLambda: (Scope, ParametersHolder) -> GetUserProfileUseCase = { scope, params ->
            provideGetUserProfileUseCase(scope, params)
        }
        val getUserProfileDef: BeanDefinition<GetUserProfileUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetUserProfileUseCase::class,
            null,
            getUserProfileLambda,
            singletonKind,
            emptyList()
        )
        val getUserProfileFactory = SingleInstanceFactory(getUserProfileDef)
        module.indexPrimaryType(getUserProfileFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getUserProfileFactory)
        }
        KoinDefinition(module, getUserProfileFactory)

        val addTracksLambda: (Scope, ParametersHolder) -> AddTracksToPlaylistUseCase = { scope, params ->
            provideAddTracksToPlaylistUseCase(scope, params)
        }
        val addTracksDef: BeanDefinition<AddTracksToPlaylistUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            AddTracksToPlaylistUseCase::class,
            null,
            addTracksLambda,
            singletonKind,
            emptyList()
        )
        val addTracksFactory = SingleInstanceFactory(addTracksDef)
        module.indexPrimaryType(addTracksFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(addTracksFactory)
        }
        KoinDefinition(module, addTracksFactory)

        val fanMomentsLambda: (Scope, ParametersHolder) -> GetFanMoments = { scope, params ->
            provideGetFanMoments(scope, params)
        }
        val fanMomentsDef: BeanDefinition<GetFanMoments> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetFanMoments::class,
            null,
            fanMomentsLambda,
            singletonKind,
            emptyList()
        )
        val fanMomentsFactory = SingleInstanceFactory(fanMomentsDef)
        module.indexPrimaryType(fanMomentsFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(fanMomentsFactory)
        }
        KoinDefinition(module, fanMomentsFactory)

        val feedPageLambda: (Scope, ParametersHolder) -> GetFeedPageUseCase = { scope, params ->
            provideGetFeedPageUseCase(scope, params)
        }
        val feedPageDef: BeanDefinition<GetFeedPageUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetFeedPageUseCase::class,
            null,
            feedPageLambda,
            singletonKind,
            emptyList()
        )
        val feedPageFactory = SingleInstanceFactory(feedPageDef)
        module.indexPrimaryType(feedPageFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(feedPageFactory)
        }
        KoinDefinition(module, feedPageFactory)

        val fanMomentDetailLambda: (Scope, ParametersHolder) -> GetFanMomentDetail = { scope, params ->
            provideGetFanMomentDetail(scope, params)
        }
        val fanMomentDetailDef: BeanDefinition<GetFanMomentDetail> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetFanMomentDetail::class,
            null,
            fanMomentDetailLambda,
            singletonKind,
            emptyList()
        )
        val fanMomentDetailFactory = SingleInstanceFactory(fanMomentDetailDef)
        module.indexPrimaryType(fanMomentDetailFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(fanMomentDetailFactory)
        }
        KoinDefinition(module, fanMomentDetailFactory)

        val artistMomentDetailLambda: (Scope, ParametersHolder) -> GetArtistMomentDetailUseCase = { scope, params ->
            provideGetArtistMomentDetailUseCase(scope, params)
        }
        val artistMomentDetailDef: BeanDefinition<GetArtistMomentDetailUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetArtistMomentDetailUseCase::class,
            null,
            artistMomentDetailLambda,
            singletonKind,
            emptyList()
        )
        val artistMomentDetailFactory = SingleInstanceFactory(artistMomentDetailDef)
        module.indexPrimaryType(artistMomentDetailFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(artistMomentDetailFactory)
        }
        KoinDefinition(module, artistMomentDetailFactory)

        val updateItemListLambda: (Scope, ParametersHolder) -> UpdateItemList = { scope, params ->
            provideUpdateItemList(scope, params)
        }
        val updateItemListDef: BeanDefinition<UpdateItemList> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            UpdateItemList::class,
            null,
            updateItemListLambda,
            singletonKind,
            emptyList()
        )
        val updateItemListFactory = SingleInstanceFactory(updateItemListDef)
        module.indexPrimaryType(updateItemListFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(updateItemListFactory)
        }
        KoinDefinition(module, updateItemListFactory)

        val deleteMomentLambda: (Scope, ParametersHolder) -> DeleteMomentUseCase = { scope, params ->
            provideDeleteMomentUseCase(scope, params)
        }
        val deleteMomentDef: BeanDefinition<DeleteMomentUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            DeleteMomentUseCase::class,
            null,
            deleteMomentLambda,
            singletonKind,
            emptyList()
        )
        val deleteMomentFactory = SingleInstanceFactory(deleteMomentDef)
        module.indexPrimaryType(deleteMomentFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(deleteMomentFactory)
        }
        KoinDefinition(module, deleteMomentFactory)

        /* stays out: SubscriptionInfo exists nowhere and nothing injects it (README)
        val subscriptionInfoLambda: (Scope, ParametersHolder) -> SubscriptionInfo = { scope, params ->
            provideSubscriptionInfo(scope, params)
        }
        val subscriptionInfoDef: BeanDefinition<SubscriptionInfo> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            SubscriptionInfo::class,
            null,
            subscriptionInfoLambda,
            singletonKind,
            emptyList()
        )
        val subscriptionInfoFactory = SingleInstanceFactory(subscriptionInfoDef)
        module.indexPrimaryType(subscriptionInfoFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(subscriptionInfoFactory)
        }
        KoinDefinition(module, subscriptionInfoFactory)
        */

        val itemHolderLambda: (Scope, ParametersHolder) -> ItemHolder = { scope, params ->
            provideItemHolder(scope, params)
        }
        val itemHolderDef: BeanDefinition<ItemHolder> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            ItemHolder::class,
            null,
            itemHolderLambda,
            singletonKind,
            emptyList()
        )
        val itemHolderFactory = SingleInstanceFactory(itemHolderDef)
        module.indexPrimaryType(itemHolderFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(itemHolderFactory)
        }
        KoinDefinition(module, itemHolderFactory)

        val checkItemStateLambda: (Scope, ParametersHolder) -> CheckItemState = { scope, params ->
            provideCheckItemState(scope, params)
        }
        val checkItemStateDef: BeanDefinition<CheckItemState> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            CheckItemState::class,
            null,
            checkItemStateLambda,
            singletonKind,
            emptyList()
        )
        val checkItemStateFactory = SingleInstanceFactory(checkItemStateDef)
        module.indexPrimaryType(checkItemStateFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(checkItemStateFactory)
        }
        KoinDefinition(module, checkItemStateFactory)

        val channelMessagesLambda: (Scope, ParametersHolder) -> GetChannelMessagesUseCase = { scope, params ->
            provideGetChannelMessagesUseCase(scope, params)
        }
        val channelMessagesDef: BeanDefinition<GetChannelMessagesUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetChannelMessagesUseCase::class,
            null,
            channelMessagesLambda,
            singletonKind,
            emptyList()
        )
        val channelMessagesFactory = SingleInstanceFactory(channelMessagesDef)
        module.indexPrimaryType(channelMessagesFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(channelMessagesFactory)
        }
        KoinDefinition(module, channelMessagesFactory)

        val getMessagesLambda: (Scope, ParametersHolder) -> GetMessagesUseCase = { scope, params ->
            provideGetMessagesUseCase(scope, params)
        }
        val getMessagesDef: BeanDefinition<GetMessagesUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetMessagesUseCase::class,
            null,
            getMessagesLambda,
            singletonKind,
            emptyList()
        )
        val getMessagesFactory = SingleInstanceFactory(getMessagesDef)
        module.indexPrimaryType(getMessagesFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getMessagesFactory)
        }
        KoinDefinition(module, getMessagesFactory)

        val getMessageByIdLambda: (Scope, ParametersHolder) -> GetMessageByIdUseCase = { scope, params ->
            scope.provideGetMessageByIdUseCase(params)
        }
        val getMessageByIdDef: BeanDefinition<GetMessageByIdUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetMessageByIdUseCase::class,
            null,
            getMessageByIdLambda,
            singletonKind,
            emptyList()
        )
        val getMessageByIdFactory = SingleInstanceFactory(getMessageByIdDef)
        module.indexPrimaryType(getMessageByIdFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getMessageByIdFactory)
        }
        KoinDefinition(module, getMessageByIdFactory)

        val getMessageLambda: (Scope, ParametersHolder) -> GetMessageUseCase = { scope, params ->
            scope.provideGetMessageUseCase(params)
        }
        val getMessageDef: BeanDefinition<GetMessageUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            GetMessageUseCase::class,
            null,
            getMessageLambda,
            singletonKind,
            emptyList()
        )
        val getMessageFactory = SingleInstanceFactory(getMessageDef)
        module.indexPrimaryType(getMessageFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(getMessageFactory)
        }
        KoinDefinition(module, getMessageFactory)

        val deleteCommentLambda: (Scope, ParametersHolder) -> DeleteMomentCommentUseCase = { scope, params ->
            scope.provideDeleteMomentCommentUseCase(params)
        }
        val deleteCommentDef: BeanDefinition<DeleteMomentCommentUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            DeleteMomentCommentUseCase::class,
            null,
            deleteCommentLambda,
            singletonKind,
            emptyList()
        )
        val deleteCommentFactory = SingleInstanceFactory(deleteCommentDef)
        module.indexPrimaryType(deleteCommentFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(deleteCommentFactory)
        }
        KoinDefinition(module, deleteCommentFactory)

        val presenceLambda: (Scope, ParametersHolder) -> UserPresenceUseCase = { scope, params ->
            provideUserPresenceUseCase(scope, params)
        }
        val presenceDef: BeanDefinition<UserPresenceUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            UserPresenceUseCase::class,
            null,
            presenceLambda,
            singletonKind,
            emptyList()
        )
        val presenceFactory = SingleInstanceFactory(presenceDef)
        module.indexPrimaryType(presenceFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(presenceFactory)
        }
        KoinDefinition(module, presenceFactory)

        val reportCommentLambda: (Scope, ParametersHolder) -> ReportMomentComment = { scope, params ->
            scope.createReportMomentComment(params)
        }
        val reportCommentDef: BeanDefinition<ReportMomentComment> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            ReportMomentComment::class,
            null,
            reportCommentLambda,
            singletonKind,
            emptyList()
        )
        val reportCommentFactory = SingleInstanceFactory(reportCommentDef)
        module.indexPrimaryType(reportCommentFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(reportCommentFactory)
        }
        KoinDefinition(module, reportCommentFactory)

        val relationLambda: (Scope, ParametersHolder) -> CheckRelation = { scope, params ->
            provideCheckRelation(scope, params)
        }
        val relationDef: BeanDefinition<CheckRelation> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            CheckRelation::class,
            null,
            relationLambda,
            singletonKind,
            emptyList()
        )
        val relationFactory = SingleInstanceFactory(relationDef)
        module.indexPrimaryType(relationFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(relationFactory)
        }
        KoinDefinition(module, relationFactory)

        val findLambda: (Scope, ParametersHolder) -> FindUseCase = { scope, params ->
            provideFindUseCase(scope, params)
        }
        val findDef: BeanDefinition<FindUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            FindUseCase::class,
            null,
            findLambda,
            singletonKind,
            emptyList()
        )
        val findFactory = SingleInstanceFactory(findDef)
        module.indexPrimaryType(findFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(findFactory)
        }
        KoinDefinition(module, findFactory)

        val deleteMomentEmojiLambda: (Scope, ParametersHolder) -> DeleteMomentEmojiUseCase = { scope, params ->
            provideDeleteMomentEmojiUseCase(scope, params)
        }
        val deleteMomentEmojiDef: BeanDefinition<DeleteMomentEmojiUseCase> = BeanDefinition(
            scopeRegistry.rootScopeQualifier,
            DeleteMomentEmojiUseCase::class,
            null,
            deleteMomentEmojiLambda,
            singletonKind,
            emptyList()
        )
        val deleteMomentEmojiFactory = SingleInstanceFactory(deleteMomentEmojiDef)
        module.indexPrimaryType(deleteMomentEmojiFactory)
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(deleteMomentEmojiFactory)
        }
        KoinDefinition(module, deleteMomentEmojiFactory)
    }

    /* stays out: ArtistFlagUseCase, provideArtistFlagUseCase exist nowhere and nothing injects or calls them (README)
    // Single-dependency use cases that registerUseCaseSingletons registers and no piece built.
    private fun provideArtistFlagUseCase(scope: Scope, params: ParametersHolder) = ArtistFlagUseCase(scope.get())
    */
    private fun provideDeleteCachedMemoryUseCase(scope: Scope, params: ParametersHolder) = DeleteCachedMemoryUseCase(scope.get())
    private fun provideGetPagedEntriesUseCase(scope: Scope, params: ParametersHolder) = GetPagedEntriesUseCase(scope.get())
    private fun provideAddMembersUseCase(scope: Scope, params: ParametersHolder) = AddMembersUseCase(scope.get())
    private fun provideCallUseCase(scope: Scope, params: ParametersHolder) = CallUseCase(scope.get())
    private fun provideCheckItemState(scope: Scope, params: ParametersHolder) = CheckItemState(scope.get())
    private fun provideCheckRelation(scope: Scope, params: ParametersHolder) = CheckRelation(scope.get())
    private fun provideCheckUseCase(scope: Scope, params: ParametersHolder) = CheckUseCase(scope.get())
    private fun provideComputeStringsUseCase(scope: Scope, params: ParametersHolder) = ComputeStringsUseCase(scope.get())
    private fun provideConfirmItem(scope: Scope, params: ParametersHolder) = ConfirmItem(scope.get())
    private fun provideCreateOrGetSecretChatroom(scope: Scope, params: ParametersHolder) = CreateOrGetSecretChatroom(scope.get())
    private fun provideDeleteMessageQueueUseCase(scope: Scope, params: ParametersHolder) = DeleteMessageQueueUseCase(scope.get())
    private fun provideDeleteMomentEmojiUseCase(scope: Scope, params: ParametersHolder) = DeleteMomentEmojiUseCase(scope.get())
    private fun provideEmptyUseCase(scope: Scope, params: ParametersHolder) = EmptyUseCase(scope.get())
    private fun provideGetAlipayOrderStringUseCase(scope: Scope, params: ParametersHolder) = GetAlipayOrderStringUseCase(scope.get())
    private fun provideGetAuthTokenUseCase(scope: Scope, params: ParametersHolder) = GetAuthTokenUseCase(scope.get())
    private fun provideGetChannelMessagesUseCase(scope: Scope, params: ParametersHolder) = GetChannelMessagesUseCase(scope.get())
    private fun provideGetItemById(scope: Scope, params: ParametersHolder) = GetItemById(scope.get())
    private fun provideGetItemsById(scope: Scope, params: ParametersHolder) = GetItemsById(scope.get())
    private fun provideGetListItems(scope: Scope, params: ParametersHolder) = GetListItems(scope.get())
    private fun provideGetMessagesUseCase(scope: Scope, params: ParametersHolder) = GetMessagesUseCase(scope.get())
    private fun provideGetMomentArtistsUseCase(scope: Scope, params: ParametersHolder) = GetMomentArtistsUseCase(scope.get())
    private fun provideGetPagedListUseCase(scope: Scope, params: ParametersHolder) = GetPagedListUseCase(scope.get())
    private fun provideGetStringById(scope: Scope, params: ParametersHolder) = GetStringById(scope.get())
    private fun provideGetStringByIds(scope: Scope, params: ParametersHolder) = GetStringByIds(scope.get())
    private fun provideGetUserProfileUseCase2(scope: Scope, params: ParametersHolder) = GetUserProfileUseCase2(scope.get())
    private fun provideHeartLevelHolder(scope: Scope, params: ParametersHolder) = HeartLevelHolder(scope.get())
    private fun provideItemHolder(scope: Scope, params: ParametersHolder) = ItemHolder(scope.get())
    private fun provideLeaveChannel(scope: Scope, params: ParametersHolder) = LeaveChannel(scope.get())
    private fun provideMuteChannel(scope: Scope, params: ParametersHolder) = MuteChannel(scope.get())
    private fun provideMuteChannelByFan(scope: Scope, params: ParametersHolder) = MuteChannelByFan(scope.get())
    private fun provideReportCallSession(scope: Scope, params: ParametersHolder) = ReportCallSession(scope.get())
    private fun provideRepositoryHolder(scope: Scope, params: ParametersHolder) = RepositoryHolder(scope.get())
    private fun provideSendFormDataUseCase(scope: Scope, params: ParametersHolder) = SendFormDataUseCase(scope.get())
    private fun provideSessionStubUseCase(scope: Scope, params: ParametersHolder) = SessionStubUseCase(scope.get())
    private fun provideSetChannelFlagUseCase(scope: Scope, params: ParametersHolder) = SetChannelFlagUseCase(scope.get())
    private fun provideSetEnabledUseCase(scope: Scope, params: ParametersHolder) = SetEnabledUseCase(scope.get())
    private fun provideSubmitRequestUseCase(scope: Scope, params: ParametersHolder) = SubmitRequestUseCase(scope.get())
    private fun provideSubmitUseCase(scope: Scope, params: ParametersHolder) = SubmitUseCase(scope.get())
    private fun provideUpdateMemoryUseCase(scope: Scope, params: ParametersHolder) = UpdateMemoryUseCase(scope.get())
    private fun provideUpdateSettingsUseCase(scope: Scope, params: ParametersHolder) = UpdateSettingsUseCase(scope.get())
    private fun provideUploadFile(scope: Scope, params: ParametersHolder) = UploadFile(scope.get())
    private fun provideUserPresenceUseCase(scope: Scope, params: ParametersHolder) = UserPresenceUseCase(scope.get())

    // Koin definitions for the WeChat module and the providers of the app's stores, use cases and view models.

    private val wechatModule = module { registerWxModule(this) }

    private fun provideGetChallengeStatusUseCase(scope: Scope, params: ParametersHolder): GetChallengeStatusUseCase {
        return GetChallengeStatusUseCase(scope.get())
    }

    private fun provideAddCallUsageUseCase(scope: Scope, params: ParametersHolder): AddCallUsageUseCase {
        return AddCallUsageUseCase(scope.get())
    }

    private fun provideSendNotificationUseCase(scope: Scope, params: ParametersHolder): SendNotificationUseCase {
        return SendNotificationUseCase(scope.get())
    }

    private fun provideMutedChannelListViewModel(scope: Scope, params: ParametersHolder): MutedChannelListViewModel {
        return MutedChannelListViewModel(scope.get(), scope.get())
    }

    private fun provideReportRepository(scope: Scope, params: ParametersHolder): ContentFilter {
        return ReportRepositoryImpl(scope.get())
    }

    private fun provideSubmitReport(scope: Scope, params: ParametersHolder): SubmitReport {
        return SubmitReport(scope.get())
    }

    // The session refresh LaunchSessionProvider runs at launch (AuthRepositoryImpl behind RewardApi).
    private fun provideSubmitDetailForm(scope: Scope, params: ParametersHolder): SubmitDetailForm {
        return SubmitDetailForm(scope.get())
    }

    private fun provideGetCallConfigUseCase(scope: Scope, params: ParametersHolder): GetCallConfigUseCase {
        return GetCallConfigUseCase(scope.get())
    }

    private fun provideClearUseCase(scope: Scope, params: ParametersHolder): ClearUseCase {
        return ClearUseCase(scope.get())
    }

    private fun provideContentStubUseCase(scope: Scope, params: ParametersHolder): ContentStubUseCase {
        return ContentStubUseCase(scope.get())
    }

    private fun provideRewardDetailViewModel(scope: Scope, params: ParametersHolder): RewardDetailViewModel {
        return RewardDetailViewModel(scope.get())
    }

    /** Registers the UI-level stores, region/auth helpers and onboarding dependencies. */
    private fun registerCommonDefinitions(module: Module) {
        module.single<FreeTrialStore> { provideUtilHelper(this, it) }
        module.single<RegionChecker> { provideDeviceInfo(this, it) }
        module.single<RegionManager> { createRegionManager(this, it) }
        module.single<SessionStore> { createSessionStore(this, it) }
        module.single<LaunchSessionProvider> { createLaunchSessionProvider(this, it) }
        module.factory<RegionResolver> { provideRegionResolver(it) }
        module.single<DmListDeps> { provideDmListDeps(it) }
        module.single<DmListStore> { createDmListStore(it) }
        module.single<RewardsStateStore> { createRewardsStateStore(it) }
        module.single<MeEventLogger> { createMeEventLogger(it) }
        module.single<DmListEventLogger> { createDmListEventLogger(it) }
        module.single<AppEnvironment> { provideOnboardingConfig(this, it) }
        module.single<OnboardingLocalStore> { createOnboardingHelper(this, it) }
        module.single<OnboardingEventLogger> { provideOnboardingCoordinator(this, it) }
        module.single<PhoneNumberFormatter> { providePhoneLoginState(this, it) }
        module.single<PhoneAttemptStore> { providePhoneLoginViewModel(this, it) }
    }

    private fun providePayLedgerRepository(scope: Scope, params: ParametersHolder): ConfigProvider {
        return PayLedgerRepositoryImpl(scope.get())
    }

    private fun provideUpdateProfileUseCase(scope: Scope, params: ParametersHolder): UpdateProfileUseCase {
        return UpdateProfileUseCase(scope.get())
    }

    private fun provideGetUserMusicUseCase(scope: Scope, params: ParametersHolder): GetUserMusicUseCase {
        return GetUserMusicUseCase(scope.get())
    }

    private fun provideGetItemInfo(scope: Scope, params: ParametersHolder): GetItemInfo {
        return GetItemInfo(scope.get())
    }

    private fun provideSaveFlagsUseCase(scope: Scope, params: ParametersHolder): SaveFlagsUseCase {
        return SaveFlagsUseCase(scope.get())
    }

    private fun provideShippingInfoInputViewModel(scope: Scope, params: ParametersHolder): ShippingInfoInputViewModel {
        return ShippingInfoInputViewModel(scope.get())
    }

    // OnboardingConfig (UI-level DI)
    private fun provideOnboardingConfig(scope: Scope, params: ParametersHolder): AppEnvironment {
        val prefs = scope.get<PreferenceStore>()
        val isArtist: Boolean = BuildConfig.IS_ARTIST
        val deviceName = buildDeviceName()

        return AppEnvironment(
            "blooming",
            isArtist,
            false,
            "2.6.2",
            deviceName,
            { getUserToken(prefs) },
            { getCurrentLanguage() },
            countryIso = { getCurrentCountry() }
        )
    }

    private fun provideFreeBulkDmRepository(scope: Scope, params: ParametersHolder): NudgeService {
        return FreeBulkDmRepositoryImpl(scope.get())
    }

    private fun provideCheckItemPair(scope: Scope, params: ParametersHolder): CheckItemPair {
        return CheckItemPair(scope.get())
    }

    private fun createOnboardingHelper(scope: Scope, params: ParametersHolder): OnboardingLocalStore =
        PreferenceOnboardingStore(scope.get())

    // This file holds part of the Koin module declarations: private factory functions that build
    // singletons and view models for the repository, use case, fan-call, reminder, onboarding and
    // Perso client layers.
    private val requestTimeoutInSeconds = 15L

    private fun getUserToken(preferenceStore: PreferenceStore): String = preferenceStore.getOrCreateDeviceId()

    private fun getCurrentLanguage(): String = LocalizedStrings.currentLocale().getLanguage()

    private fun getCurrentCountry(): String = LocalizedStrings.currentLocale().getCountry()

    private val provideGetItemFans: Definition<GetItemFans> = {
        GetItemFans(get(qualifier = null))
    }

    private val provideSetItemFlag: Definition<SetItemFlag> = {
        SetItemFlag(get(qualifier = null))
    }

    private val provideValidateInput: Definition<ValidateInput> = {
        ValidateInput(get(qualifier = null))
    }

    private val provideSubmitFormUseCase: Definition<SubmitFormUseCase> = {
        SubmitFormUseCase(get(qualifier = null))
    }

    private val provideGetUnreadCount: Definition<GetUnreadCount> = {
        GetUnreadCount(get(qualifier = null))
    }

    private val provideGetInbox: Definition<GetInbox> = {
        GetInbox(get(qualifier = null))
    }

    private val provideBlankUseCase: Definition<BlankUseCase> = {
        BlankUseCase(get(qualifier = null))
    }

    private val provideGetPoliciesUseCase: Definition<GetPoliciesUseCase> = {
        GetPoliciesUseCase(get(qualifier = null))
    }

    private val provideGetRawString: Definition<GetRawString> = {
        GetRawString(get(qualifier = null))
    }

    private val provideGetUserSigUseCase: Definition<GetUserSigUseCase> = {
        GetUserSigUseCase(get(qualifier = null))
    }

    private val provideGetUserProfileUseCase: Definition<GetUserProfileUseCase> = {
        GetUserProfileUseCase(get(qualifier = null))
    }

    private fun Module.accountAndReminderViewModelDefinitions() {
        viewModel {
            DeleteAccountViewModel(
                deleteUserUseCase = get(),
                pref = get()
            )
        }.bind<DeleteAccountViewModel>()

        viewModel { params ->
            ReminderViewModel(
                getAlarmsUseCase = get(),
                updateAlarmUseCase = get(),
                deleteAlarmUseCase = get()
            )
        }.bind<ReminderViewModel>()

        viewModel { params ->
            ReminderSheetViewModel(
                getAlarmsUseCase = get()
            )
        }.bind<ReminderSheetViewModel>()

        viewModel { params ->
            ChatAliasViewModel(
                updateAliasUseCase = get()
            )
        }.bind<ChatAliasViewModel>()
    }

    // Callers ask for the RecommendationApi interface and never see the Impl type, so the
    // implementation can be swapped here alone.
    private val createChatRepository: Definition<RecommendationApi> = {
        ArtistDmRepositoryImpl(get())
    }

    // PersoPlatformApi for API calls, on an HTTP client with 15-second timeouts
    private val providePersoPlatformApi: Definition<PersoPlatformApi> = { params ->
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(requestTimeoutInSeconds, TimeUnit.SECONDS)
            .readTimeout(requestTimeoutInSeconds, TimeUnit.SECONDS)
            .writeTimeout(requestTimeoutInSeconds, TimeUnit.SECONDS)
            .build()
        PersoPlatformApi(okHttpClient)
    }

    private val createMomentRepository: Definition<MomentService> = {
        MomentRepositoryImpl(get())
    }

    private val createFanQaRepository: Definition<FanQaService> = {
        FanQaRepositoryImpl(get())
    }

    // Fan call engine singleton
    private val provideCallEngine: Definition<CallEngine> = {
        CallEngine(
            applicationScope = androidContext(),
            preferenceStore = get(),
            getStringByIds = get(),
            getStringById = get(),
            setChatRate = get(),
            confirmItem = get(),
            eventBus = get(),
            membershipPaymentHelper = get(),
            eventHandler = get(),
            persoSessions = get(),
            openPersoSession = get()
        )
    }

    // Fan call event handler
    private val provideCallLifecycleLogger: Definition<CallLifecycleLogger> = {
        CallLifecycleLogger(
            context = androidContext(),
            eventLogUseCase = get()
        )
    }

    // Singleton definitions for the HTTP stack and the retrofit service APIs.
    private fun Module.retrofitDefinitions() {
        single<OkHttpClient> { provideHttpClient(this, it) }
        single<LoggingInterceptor> { provideSettingsStore(this, it) }
        single<Gson> { provideGson(this, it) }
        single<DomainRewriteInterceptor> { provideSessionHelper(this, it) }
        single<TimeoutLoggingInterceptor> { provideLocalStore(this, it) }
        single<ServiceRestrictionInterceptor> { createServiceRestrictionInterceptor(this, it) }
        single<Retrofit> { createRetrofit(this, it) }
        single<SpotifyAPI> { createSpotifyApi(this, it) }
        single<GeoIpAPI> { createGeoIpApi(this, it) }
        single<EventAPI> { createEventApi(this, it) }
        single<ChatAPI> { createChatApi(this, it) }
        single<AuthAPI> { provideAuthAPI(it) }
        single<OnboardingAPI> { provideOnboardingAPI(it) }
        single<ToolVideoAPI> { provideToolVideoAPI(it) }
        single<PersoSessionAPI> { createPersoSessionApi(it) }
        single<UtilAPI> { createUtilApi(it) }
        single<CallUploadAPI> { createCallUploadApi(it) }
        single<UserAPI> { provideUserApi(it) }
        single<MembershipAPI> { provideMembershipApi(it) }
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

    private fun currentTrueTimeMillis(): Long =
        if (TrueTime.isInitialized()) TrueTime.now().time else System.currentTimeMillis()

    private fun isTimeoutLoggingInterceptor(it: Interceptor): Boolean =
        it is TimeoutLoggingInterceptor

    private fun Scope.createUpdateViewTime(params: ParametersHolder): UpdateViewTime =
        UpdateViewTime(get())

    private fun Scope.createDeleteChannelUseCase(params: ParametersHolder): DeleteChannelUseCase =
        DeleteChannelUseCase(get())

    private fun Scope.createGetNoticePopupsUseCase(params: ParametersHolder): GetNoticePopupsUseCase =
        GetNoticePopupsUseCase(get<NoticeService>())

    private fun Scope.createCallSearchViewModel(params: ParametersHolder): CallSearchViewModel =
        CallSearchViewModel(
            get(),
            get(),
            get(),
            get()
        )

    private fun Scope.createDmListStore(params: ParametersHolder): DmListStore =
        PrefsDmListStore(get<PreferenceStore>())

    // Session API client built without the timeout-logging interceptor.
    private fun Scope.createPersoSessionApi(params: ParametersHolder): PersoSessionAPI {
        val builder = get<OkHttpClient>().newBuilder()
        builder.interceptors().removeAll { it is TimeoutLoggingInterceptor }
        val client = builder.build()
        return Retrofit.Builder().baseUrl(LocalizedStrings.getBaseUrl() + "/v1/")
            .addConverterFactory(GsonConverterFactory.create(get<Gson>())).client(client).build()
            .create(PersoSessionAPI::class.java)
    }

    private fun Scope.createFanMomentHolder(params: ParametersHolder): FanMomentHolder =
        FanMomentHolder(get())

    private fun Scope.createLibraryViewModel(params: ParametersHolder): LibraryViewModel =
        LibraryViewModel(get())

    private fun Module.reminderDefinitions() {
        single { createReminderVoiceCache(it) }
        single { createAlarmScheduler(it) }
        single { createExactAlarmPermissionHelper(it) }
        single { createReminderSync(it) }
    }

    private fun Scope.createRewardsStateStore(params: ParametersHolder): RewardsStateStore =
        PrefRewardsStateStore(get<PreferenceStore>())

    private fun Scope.createApproveItem(params: ParametersHolder): ApproveItem =
        ApproveItem(get<ChatApi>())

    private fun Scope.createCallHistoryViewModel(params: ParametersHolder): CallHistoryViewModel =
        CallHistoryViewModel(
            get(),
            get(),
            get()
        )

    private fun Scope.createReminderVoiceCache(params: ParametersHolder): ReminderVoiceCache {
        val cacheDir = androidContext().cacheDir
        return ReminderVoiceCache(cacheDir)
    }

    private fun Scope.createMeEventLogger(params: ParametersHolder): MeEventLogger =
        MeEventLogger(get(), "blooming")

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
        GetNoticeDetailUseCase(get())

    private fun Scope.createReportMomentComment(params: ParametersHolder): ReportMomentComment =
        ReportMomentComment(get())

    private fun Scope.createUnmuteChannelByFanUseCase(params: ParametersHolder): UnmuteChannelByFanUseCase =
        UnmuteChannelByFanUseCase(get())

    private fun Scope.createMinorModeViewModel(params: ParametersHolder): MinorModeViewModel =
        MinorModeViewModel(
            get(),
            get(),
            get()
        )

    private fun Scope.createAlarmScheduler(params: ParametersHolder): AlarmScheduler =
        AlarmScheduler(
            androidContext(),
            get<PreferenceStore>(),
            get<ReminderVoiceCache>(),
            get(),
            get(),
            get(),
        )

    private fun Scope.createDmListEventLogger(params: ParametersHolder): DmListEventLogger =
        DmListEventLogger(get(), "blooming")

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

    private fun Scope.createGetMutedChannelsUseCase(params: ParametersHolder): GetMutedChannelsUseCase =
        GetMutedChannelsUseCase(get())

    private fun appModule(module: Module) = module.apply {
        registerUseCaseSingletons(this)
        single { createFanMomentHolder(it) }
        single { createRepositoryUseCase(this, it) }
        single { provideSubmitReport(this, it) }
        single { provideSubmitDetailForm(this, it) }
        single { provideGetChallengeStatusUseCase(this, it) }
        single { provideStoryUseCase(this, it) }
        // GetMediaUrlUseCase and the other domain util use cases take the domain UtilRepository.
        single<ai.lordevia.blooming.domain.repository.UtilRepository> { ai.lordevia.blooming.data.repository.UtilRepositoryAdapter(get()) }
        // stays out, createFollowArtistUseCase exists nowhere (README): single { createFollowArtistUseCase(this, it) }
        // stays out, createUnfollowArtistUseCase exists nowhere (README): single { createUnfollowArtistUseCase(this, it) }
        // stays out, createGetChannelMembersUseCase exists nowhere (README): single { createGetChannelMembersUseCase(this, it) }
        single { createGetChannelUseCase(this, it) }
        single { createGetMomentCommentsUseCase(this, it) }
        single { createGetMomentsUseCase(this, it) }
        single { createHideMomentUseCase(this, it) }
        single { createLikeMomentUseCase(this, it) }
        single { createReportMomentUseCase(this, it) }
        single { provideCheckRelationUseCase(it) }
        single { provideGetMembershipUseCase(it) }
        single { provideGetNoticesUseCase(it) }
        single { provideSetContentsEnabledUseCase(it) }
        // stays out, provideUserChatUseCase exists nowhere (README): single { provideUserChatUseCase(it) }
        single { provideUserInfoUseCase(it) }
            single<GetDraftsUseCase> { GetDraftsUseCase(get()) }
            single<LogDraftSelectionUseCase> { LogDraftSelectionUseCase(get()) }
            single<SendAnniversaryMessageUseCase> { SendAnniversaryMessageUseCase(get()) }
            single<SendVoiceUseCase> { SendVoiceUseCase(get()) }
            single<SubscribeUseCase> { SubscribeUseCase(get()) }
            single<GetVoiceUseCase> { GetVoiceUseCase(get()) }
            single<UnSubscribeUseCase> { UnSubscribeUseCase(get()) }
            single<UnSubscribeChannelUseCase> { UnSubscribeChannelUseCase(get()) }
            single<GetMediaUrlUseCase> { GetMediaUrlUseCase(get()) }
            single<BanUserUseCase> { BanUserUseCase(get()) }
            single<ReportUserUseCase> { ReportUserUseCase(get()) }
            single<AddPushNotiChannelUseCase> { AddPushNotiChannelUseCase(get()) }
            single<RemovePushNotiChannelUseCase> { RemovePushNotiChannelUseCase(get()) }
            single<SetDeviceTokenUseCase> { SetDeviceTokenUseCase(get()) }
            single<AddPushUseCase> { AddPushUseCase(get()) }
            single<HeartBeatUseCase> { HeartBeatUseCase(get()) }
            single<UpdateViewTimeUseCase> { UpdateViewTimeUseCase(get()) }
            single<ChargeUseCase> { ChargeUseCase(get()) }
            single<SubscribeMembershipUseCase> { SubscribeMembershipUseCase(get()) }
            single<GetFanCareUseCase> { GetFanCareUseCase(get()) }
            single<SendFanCareUseCase> { SendFanCareUseCase(get()) }
            single<GetFanCareRepliesUseCase> { GetFanCareRepliesUseCase(get()) }
            single<CheckMembershipUseCase> { CheckMembershipUseCase(get()) }
            single<GetSpotifyUserProfileUseCase> { GetSpotifyUserProfileUseCase(get()) }
            single<SendEmojiUseCase> { SendEmojiUseCase(get()) }
            single<GetAudioDataUseCase> { GetAudioDataUseCase(get()) }
            single<DeleteChatUseCase> { DeleteChatUseCase(get()) }
            single<CreateChatRoomUseCase> { CreateChatRoomUseCase(get()) }
            single<AddMessageToChatRoomUseCase> { AddMessageToChatRoomUseCase(get()) }
            single<GetMessageForChatRoomUseCase> { GetMessageForChatRoomUseCase(get()) }
            single<DeleteMessageChatRoomUseCase> { DeleteMessageChatRoomUseCase(get()) }
            single<UpdateCallSessionUseCase> { UpdateCallSessionUseCase(get()) }
            single<GetHelloAudioUseCase> { GetHelloAudioUseCase(get()) }
            single<SendFanCareDMUseCase> { SendFanCareDMUseCase(get()) }
            single<SendArtistHeartBeatUseCase> { SendArtistHeartBeatUseCase(get()) }
            single<EventLogUseCase> { EventLogUseCase(get()) }
            single<GetVoiceNudgeUseCase> { GetVoiceNudgeUseCase(get()) }
            single<CheckTextUseCase> { CheckTextUseCase(get()) }
            single<CheckVersionUseCase> { CheckVersionUseCase(get()) }
            single<GetGeoIsoCodeUseCase> { GetGeoIsoCodeUseCase(get()) }
            single<LoginTencentUseCase> { LoginTencentUseCase(get()) }
            single<TranslateTextUseCase> { TranslateTextUseCase(get()) }
            single<AddAlarmUseCase> { AddAlarmUseCase(get()) }
            single<GetAlarmListUseCase> { GetAlarmListUseCase(get()) }
            single<DeleteAlarmListUseCase> { DeleteAlarmListUseCase(get()) }
            single<SendCompanionChatUseCase> { SendCompanionChatUseCase(get()) }
            single<GetCompanionHistoryUseCase> { GetCompanionHistoryUseCase(get()) }
            single<UploadCallFileUseCase> { UploadCallFileUseCase(get()) }
            single<GetWechatPrepayIdUseCase> { GetWechatPrepayIdUseCase(get()) }
            single<UpdateChannelInfoUseCase> { UpdateChannelInfoUseCase(get()) }
            single<GetMutedChannelListUseCase> { GetMutedChannelListUseCase(get()) }
            single<MuteChannelUseCase> { MuteChannelUseCase(get()) }
            single<MuteChannelByFanUseCase> { MuteChannelByFanUseCase(get()) }
            single<ReportHistoryUseCase> { ReportHistoryUseCase(get()) }
            single<DeleteMutedChannelUseCase> { DeleteMutedChannelUseCase(get()) }
            single<ValidateCodeUseCase> { ValidateCodeUseCase(get()) }
            single<ClaimRewardUseCase> { ClaimRewardUseCase(get()) }
            single<SubmitShippingInfoUseCase> { SubmitShippingInfoUseCase(get()) }
            single<SkipShippingInfoUseCase> { SkipShippingInfoUseCase(get()) }
            single<GetMyRewardsUseCase> { GetMyRewardsUseCase(get()) }
            single<GetMyRewardDetailUseCase> { GetMyRewardDetailUseCase(get()) }
            single<EnableMinorModeUseCase> { EnableMinorModeUseCase(get()) }
            single<DisableMinorModeUseCase> { DisableMinorModeUseCase(get()) }
            single<VerifyMinorModePasswordUseCase> { VerifyMinorModePasswordUseCase(get()) }
            single<GetPayLedgerUseCase> { GetPayLedgerUseCase(get()) }
            single<UpdateUserProfileUseCase> { UpdateUserProfileUseCase(get()) }
        }

    private fun Module.prefDefinitions() {
        registerCoreModule(this)
        single {
            Pref(androidContext())
        }
    }

    private fun Module.holderDefinitions() = registerCommonDefinitions(this)

    private fun registerReminderAndUtilBindings(module: Module) = module.reminderDefinitions()

    /**
     * Repositories: the api.* interfaces built in define, plus the domain repositories of
     * RepositoryModule that the legacy use cases in appModule take.
     */
    private fun Module.repositoryDefinitions() {
        define(this)
        RepositoryModule(this)
    }
}
