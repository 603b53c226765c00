package com.zalvatec.bloomingtalk.di

import api.ArtistApi
import api.LocalStore
import api.MembershipService
import api.UserProfileService
import api.UtilRepository
import ai.lordevia.blooming.data.eventbus.EventBus
import ai.lordevia.blooming.data.repository.MembershipRepositoryImpl
import ai.lordevia.blooming.data.repository.RoomRepositoryImpl
import ai.lordevia.blooming.data.repository.SpotifyRepositoryImpl
import ai.lordevia.blooming.data.repository.UserRepositoryImpl
import ai.lordevia.blooming.data.repository.UtilRepositoryImpl
import ai.lordevia.blooming.data.retrofit.FanQaAPI
import ai.lordevia.blooming.data.retrofit.FreeBulkDmAPI
import ai.lordevia.blooming.data.retrofit.MomentAPI
import ai.lordevia.blooming.data.retrofit.PayLedgerAPI
import ai.lordevia.blooming.data.retrofit.ReportAPI
import ai.lordevia.blooming.domain.usecase.AddTracksToPlaylistUseCase
import ai.lordevia.blooming.domain.usecase.CheckItemPair
import ai.lordevia.blooming.domain.usecase.DeleteChat
import ai.lordevia.blooming.domain.usecase.DeleteEmojiUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMomentUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistContentByIdUseCase
import ai.lordevia.blooming.domain.usecase.GetChannelStatusUseCase
import ai.lordevia.blooming.domain.usecase.GetChatHeartUseCase
import ai.lordevia.blooming.domain.usecase.GetChatroomsByArtistUseCase
import ai.lordevia.blooming.domain.usecase.GetConfigUseCase
import ai.lordevia.blooming.domain.usecase.GetFeedPageUseCase
import ai.lordevia.blooming.domain.usecase.GetHeartLevel
import ai.lordevia.blooming.domain.usecase.GetInbox
import ai.lordevia.blooming.domain.usecase.GetItemFans
import ai.lordevia.blooming.domain.usecase.GetMembershipSuggestionsUseCase
import ai.lordevia.blooming.domain.usecase.GetPurchaseLedgerUseCase
import ai.lordevia.blooming.domain.usecase.GetUserProfileUseCase
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import ai.lordevia.blooming.domain.usecase.SendReminderGreetingUseCase
import ai.lordevia.blooming.domain.usecase.SubmitReportUseCase
import ai.lordevia.blooming.domain.usecase.UploadFile
import android.media.AudioManager
import android.net.Uri
import com.zalvatec.bloomingtalk.artistdm.ArtistDmViewModel
import com.zalvatec.bloomingtalk.call.ArtistCallViewModel
import com.zalvatec.bloomingtalk.chat.viewmodel.ChatViewModel
import com.zalvatec.bloomingtalk.util.BillingManager
import com.instacart.library.truetime.TrueTime
import com.renronor.vad.silero.VadSilero
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition
import org.koin.dsl.module
import prefs.PreferenceStore
import retrofit2.Retrofit

object AppModules {
    // Repository

    private val provideUserRepository: Definition<ArtistApi> = {
        UserRepositoryImpl(get(), get(), get())
    }

    /**
     * The declared Definition type is the key Koin resolves by. Callers must ask for LocalStore,
     * not RoomRepositoryImpl.
     */
    private val provideRoomRepository: Definition<LocalStore> = {
        RoomRepositoryImpl(get(), get(), get())
    }

    private val provideMembershipRepository: Definition<MembershipService> = {
        MembershipRepositoryImpl(get())
    }

    /**
     * SpotifyRepositoryImpl is found only as UserProfileService.
     */
    private val provideSpotifyRepository: Definition<UserProfileService> = {
        SpotifyRepositoryImpl(get())
    }

    /**
     * androidContext() throws if Koin was started without an Android context.
     */
    private val provideUtilRepository: Definition<UtilRepository> = {
        UtilRepositoryImpl(
            get(),
            androidContext()
        )
    }

    private val provideGetHeartLevelUseCase: Definition<GetHeartLevel> = {
        GetHeartLevel(get())
    }

    private val provideDeleteChatUseCase: Definition<DeleteChat> = {
        DeleteChat(get())
    }

    private val provideGetMembershipSuggestionsUseCase: Definition<GetMembershipSuggestionsUseCase> = {
        GetMembershipSuggestionsUseCase(get())
    }

    private val provideSubmitReportUseCase: Definition<SubmitReportUseCase> = {
        SubmitReportUseCase(get())
    }

    private val provideDeleteEmojiUseCase: Definition<DeleteEmojiUseCase> = {
        DeleteEmojiUseCase(get())
    }

    /**
     * Unlike the Definition lambdas, this is a ready Module. single keeps one BillingManager for
     * the whole Koin application.
     */
    private val provideUtilHelper = module {
        single { BillingManager(androidContext()) }
    }

    /**
     * single gives every subscriber the same EventBus instance. A factory here would split
     * publishers from listeners.
     */
    private val provideEventBus = module {
        single { EventBus() }
    }

    private val provideGetChatHeartUseCase: Definition<GetChatHeartUseCase> = {
        GetChatHeartUseCase(get())
    }
    private val provideSendReminderGreetingUseCase: Definition<SendReminderGreetingUseCase> = {
        SendReminderGreetingUseCase(get())
    }

    private val provideGetPurchaseLedgerUseCase: Definition<GetPurchaseLedgerUseCase> = {
        GetPurchaseLedgerUseCase(get())
    }

    private val provideGetChannelStatusUseCase: Definition<GetChannelStatusUseCase> = {
        GetChannelStatusUseCase(get())
    }

    private val provideGetConfigUseCase: Definition<GetConfigUseCase> = {
        GetConfigUseCase(get())
    }

    private val provideGetArtistContentByIdUseCase: Definition<GetArtistContentByIdUseCase> = {
        GetArtistContentByIdUseCase(get())
    }

    /**
     * The type argument on get is required because create() takes no typed Retrofit parameter. A
     * Retrofit definition must exist before any API in this block is requested.
     */
    private val providePayLedgerApi: Definition<PayLedgerAPI> = {
        get<Retrofit>().create(PayLedgerAPI::class.java)
    }

    private val provideMomentApi: Definition<MomentAPI> = {
        get<Retrofit>().create(MomentAPI::class.java)
    }

    private val provideReportApi: Definition<ReportAPI> = {
        get<Retrofit>().create(ReportAPI::class.java)
    }

    private val provideFanQaApi: Definition<FanQaAPI> = {
        get<Retrofit>().create(FanQaAPI::class.java)
    }

    private val provideFreeBulkDmApi: Definition<FreeBulkDmAPI> = {
        get<Retrofit>().create(FreeBulkDmAPI::class.java)

    }

    private val provideGetChatroomsByArtistUseCase: Definition<GetChatroomsByArtistUseCase> = {
        GetChatroomsByArtistUseCase(get())
    }

    /**
     * The last three arguments are lambdas rather than values, so each is read when the view model
     * calls it, not once at creation. getDmListTime receives this Koin scope.
     */
    private val provideArtistDmViewModel: Definition<ArtistDmViewModel> = {
        ArtistDmViewModel(
            get(),
            get(),
            get(),
            { getDmListTime(this) },
            { getPreferenceValue() },
            { getTrueTimeMillis() },
        )
    }

    /**
     * Each get() is resolved by the type of the matching constructor parameter. Every one of those
     * types needs a definition, or creating the view model fails. Two parameters of the same type
     * receive whatever that one definition yields.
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
        )
    }


    /**
     * Koin keys definitions by class, so the type arguments of Function1 and Function0 are erased.
     * Any other Function1 or Function0 definition without a qualifier would collide with the ones
     * resolved here.
     */
    private val provideCallViewModel: Definition<ArtistCallViewModel> = {
        ArtistCallViewModel(
            get<AudioManager>(),
            get<PreferenceStore>(),
            get<SendNotificationUseCase>(),
            get<UploadFile>(),
            get<Function1<String, Uri>>(),
            get<VadSilero>(),
            get<Function0<Boolean>>()
        )
    }

    private val provideQnaListViewModel: Definition<com.zalvatec.bloomingtalk.qna.ArtistFanQnaViewModel> = {
        com.zalvatec.bloomingtalk.qna.ArtistFanQnaViewModel(
            get<GetUserProfileUseCase>(),
            get<GetItemFans>(),
            get<AddTracksToPlaylistUseCase>(),
            get<SendNotificationUseCase>(),
            get<PreferenceStore>()
        )
    }

    /**
     * Takes only CheckItemPair. Any other dependency needs a new get here.
     */
    private val provideQnaDetailViewModel: Definition<com.zalvatec.bloomingtalk.qna.ArtistFanQnaAnswerViewModel> = {
        com.zalvatec.bloomingtalk.qna.ArtistFanQnaAnswerViewModel(
            get<CheckItemPair>()
        )
    }
    private val provideQnaViewModel: Definition<com.zalvatec.bloomingtalk.qna.ArtistFanQnaViewModel2> = {
        com.zalvatec.bloomingtalk.qna.ArtistFanQnaViewModel2(
            get<GetInbox>(),
            get<SendNotificationUseCase>(),
            get<PreferenceStore>()
        )
    }

    /**
     * The clock is passed as a lambda, so it is read on every call. It switches to TrueTime as
     * soon as initialization finishes. The isInitialized check matters because TrueTime.now()
     * throws before init has run.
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


}
