package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.eventbus.EventBus
import ai.lordevia.blooming.data.retrofit.MembershipAPI
import ai.lordevia.blooming.data.retrofit.UserAPI
import ai.lordevia.blooming.domain.usecase.CreateOrderUseCase
import ai.lordevia.blooming.domain.usecase.DeleteAlarm
import ai.lordevia.blooming.domain.usecase.DeleteMuteChannelUseCase
import ai.lordevia.blooming.domain.usecase.GetAlarmsUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistProfileUseCase
import ai.lordevia.blooming.domain.usecase.GetChannelStatusUseCase
import ai.lordevia.blooming.domain.usecase.GetItemDetail
import ai.lordevia.blooming.domain.usecase.GetMembershipSuggestionsUseCase
import ai.lordevia.blooming.domain.usecase.GetPlayListUseCase
import ai.lordevia.blooming.domain.usecase.LeaveChannel
import ai.lordevia.blooming.domain.usecase.SaveFileUseCase
import ai.lordevia.blooming.domain.usecase.SubmitReportUseCase
import ai.lordevia.blooming.domain.usecase.UpdateProfileDetails
import ai.lordevia.blooming.domain.usecase.UpdateSettingsUseCase
import android.media.AudioManager
import api.AlarmApi
import api.ChatApi
import api.MembershipService
import api.PlaylistService
import com.zalvatec.bloomingtalk.artistprofile.fan.viewmodel.ArtistProfileViewModel
import com.zalvatec.bloomingtalk.artistprofile.my.viewmodel.MyProfileViewModel
import com.zalvatec.bloomingtalk.base.BaseViewModel
import com.zalvatec.bloomingtalk.reminder.ExactAlarmPermissionHelper
import com.zalvatec.bloomingtalk.reminder.ReminderSync
import com.zalvatec.bloomingtalk.report.viewmodel.ReportViewModel
import com.zalvatec.bloomingtalk.spotify.SpotifyConnectViewModel
import com.zalvatec.bloomingtalk.util.AlarmScheduler
import com.renronor.vad.silero.VadSilero
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import prefs.PreferenceStore
import profile2.UserProfileFetcher
import retrofit2.Retrofit

/*
 * Koin module registrations: builds the viewmodels, use cases, APIs and
 * audio helpers and registers them in the module.
 */
object AppModules {

    /**
     * Each single is built lazily on its first lookup and then reused for the life of the Koin
     * container, so every consumer shares one AudioManager, one VadSilero and so on.
     */
    private fun Module.registerAudioModule() {
        single<AudioManager> { provideAudioManager(it) }

        single { provideVoiceRecorderFactory(it) }

        single<VadSilero> { createVadSilero(it) }

        single { provideSpeechDetectorFactory(it) }
    }

    private fun Scope.provideUserApi(it: ParametersHolder): UserAPI {
        // Retrofit.create returns a proxy that implements UserAPI, using the Retrofit instance
        // resolved from the container; the lookup throws if no Retrofit definition is registered.
        return get<Retrofit>().create(UserAPI::class.java)
    }

    private fun registerCoreModule(module: Module) {
        module.apply {
            // PreferenceStore singleton
            single { provideCoreHelper(it) }
        }
    }

    private fun Scope.createFanProfileViewModel(it: ParametersHolder): ArtistProfileViewModel {
        return ArtistProfileViewModel(
            get<GetArtistProfileUseCase>(),
            get<GetItemDetail>(),
            get<GetMembershipSuggestionsUseCase>()
        )
    }

    /**
     * The PreferenceStore resolved here is the single from registerCoreModule, so this viewmodel,
     * ExactAlarmPermissionHelper and SpotifyConnectViewModel all read and write the same store.
     */
    private fun Scope.createMyArtistProfileViewModel(it: ParametersHolder): MyProfileViewModel {
        return MyProfileViewModel(
            get<GetArtistProfileUseCase>(),
            get<UpdateSettingsUseCase>(),
            get<SaveFileUseCase>(),
            get<PreferenceStore>()
        )
    }

    private fun Scope.createReportViewModel(it: ParametersHolder): ReportViewModel {
        return ReportViewModel(
            get<SubmitReportUseCase>(),
            get<SaveFileUseCase>()
        )
    }

    /**
     * ReminderSync and ExactAlarmPermissionHelper both resolve AlarmScheduler by type, so they
     * share whatever lifetime its definition gives it.
     */
    private fun Scope.provideReminderViewModelFactory(it: ParametersHolder): ReminderSync {
        return ReminderSync(
            get<GetAlarmsUseCase>(),
            get<AlarmScheduler>()
        )
    }

    private fun Scope.provideReminderScheduler(it: ParametersHolder): ExactAlarmPermissionHelper {
        return ExactAlarmPermissionHelper(
            get<PreferenceStore>(),
            get<AlarmScheduler>()
        )
    }


    private fun Scope.provideMembershipApi(it: ParametersHolder): MembershipAPI {
        return get<Retrofit>().create(MembershipAPI::class.java)
    }


    /**
     * Order creation goes through MembershipService, not the MembershipAPI Retrofit proxy built
     * above.
     */
    private fun Scope.provideCreateOrderUseCase(it: ParametersHolder): CreateOrderUseCase {
        return CreateOrderUseCase(get<MembershipService>())
    }


    private fun Scope.provideUpdateProfileDetails(it: ParametersHolder): UpdateProfileDetails {
        return UpdateProfileDetails(get<MembershipService>())
    }

    /**
     * androidContext() only resolves when Koin was started with an Android context supplied;
     * otherwise this factory throws on first lookup of PreferenceStore.
     */
    private fun Scope.provideCoreHelper(it: ParametersHolder): PreferenceStore {
        return PreferenceStore(androidContext())
    }

    private fun Scope.provideDeleteMuteChannelUseCase(it: ParametersHolder): DeleteMuteChannelUseCase {
        return DeleteMuteChannelUseCase(get<ChatApi>())
    }

    private fun Scope.provideGetChannelStatusUseCase(it: ParametersHolder): GetChannelStatusUseCase {
        return GetChannelStatusUseCase(get<ChatApi>())
    }

    private fun Scope.provideDeleteAlarm(it: ParametersHolder): DeleteAlarm {
        return DeleteAlarm(get<AlarmApi>())
    }

    private fun Scope.provideGetPlayListUseCase(it: ParametersHolder): GetPlayListUseCase {
        return GetPlayListUseCase(get<PlaylistService>())

    }

    /**
     * Every get here resolves by type at creation time, so a missing definition for EventBus or
     * LeaveChannel fails when the viewmodel is built, not at module load.
     */
    private fun Scope.createBaseViewModel(it: ParametersHolder): BaseViewModel {
        return BaseViewModel(get<EventBus>(), get<LeaveChannel>())
    }

    private fun Scope.createSpotifyViewModel(it: ParametersHolder): SpotifyConnectViewModel {
        return SpotifyConnectViewModel(
            get<PreferenceStore>(),
            get<UserProfileFetcher>()
        )
    }

}
