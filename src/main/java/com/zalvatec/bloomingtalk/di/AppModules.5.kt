package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.repository.ArtistDmRepositoryImpl
import ai.lordevia.blooming.data.repository.FanQaRepositoryImpl
import ai.lordevia.blooming.data.repository.MomentRepositoryImpl
import ai.lordevia.blooming.domain.usecase.BlankUseCase
import ai.lordevia.blooming.domain.usecase.GetInbox
import ai.lordevia.blooming.domain.usecase.GetItemFans
import ai.lordevia.blooming.domain.usecase.GetPoliciesUseCase
import ai.lordevia.blooming.domain.usecase.GetRawString
import ai.lordevia.blooming.domain.usecase.GetSettingByKeyUseCase
import ai.lordevia.blooming.domain.usecase.GetUnreadCount
import ai.lordevia.blooming.domain.usecase.GetUserProfileUseCase
import ai.lordevia.blooming.domain.usecase.GetUserSigUseCase
import ai.lordevia.blooming.domain.usecase.SetItemFlag
import ai.lordevia.blooming.domain.usecase.SubmitFormUseCase
import ai.lordevia.blooming.domain.usecase.ValidateInput

import com.zalvatec.bloomingtalk.account.DeleteAccountViewModel
import com.zalvatec.bloomingtalk.chat.viewmodel.ChatAliasViewModel
import com.zalvatec.bloomingtalk.fancall.CallEngine
import com.zalvatec.bloomingtalk.fancall.event.CallLifecycleLogger
import com.zalvatec.bloomingtalk.onboarding.OnboardingRepository
import com.zalvatec.bloomingtalk.onboarding.OnboardingRepositoryImpl
import com.zalvatec.bloomingtalk.perso.PersoPlatformApi
import com.zalvatec.bloomingtalk.reminder.sheet.ReminderSheetViewModel
import com.zalvatec.bloomingtalk.reminder.viewmodel.ReminderViewModel
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import prefs.PreferenceStore
import repo.ArtistDmRepository
import api.FanQaService
import repo.MomentRepository

// This file holds part of the Koin module declarations: private factory functions that build
// singletons and view models for the repository, use case, fan-call, reminder, onboarding and
// Perso client layers.
private val requestTimeoutInSeconds = 15L

private fun getUserToken(preferenceStore: PreferenceStore): String = preferenceStore.getOrCreateDeviceId()

private fun getCurrentLanguage(): String = LocalizedStrings.currentLocale().getLanguage()

private fun getCurrentCountry(): String = LocalizedStrings.currentLocale().getCountry()

/**
 * Each use case is a single, so every caller gets the one shared instance. Its only constructor
 * argument is resolved by type from the unqualified definition.
 */
private val perUseCaseModule = module {
    single<GetItemFans> {
        GetItemFans(get(qualifier = null))
    }.bind<GetItemFans>()

    single<SetItemFlag> {
        SetItemFlag(get(qualifier = null))
    }.bind<SetItemFlag>()

    single<ValidateInput> {
        ValidateInput(get(qualifier = null))
    }.bind<ValidateInput>()

    single<SubmitFormUseCase> {
        SubmitFormUseCase(get(qualifier = null))
    }.bind<SubmitFormUseCase>()

    single<GetUnreadCount> {
        GetUnreadCount(get(qualifier = null))
    }.bind<GetUnreadCount>()

    single<GetInbox> {
        GetInbox(get(qualifier = null))
    }.bind<GetInbox>()

    single<BlankUseCase> {
        BlankUseCase(get(qualifier = null))
    }.bind<BlankUseCase>()

    single<GetPoliciesUseCase> {
        GetPoliciesUseCase(get(qualifier = null))
    }.bind<GetPoliciesUseCase>()

    single<GetSettingByKeyUseCase> {
        GetSettingByKeyUseCase(get(qualifier = null))
    }.bind<GetSettingByKeyUseCase>()

    single<GetRawString> {
        GetRawString(get(qualifier = null))
    }.bind<GetRawString>()

    single<GetUserSigUseCase> {
        GetUserSigUseCase(get(qualifier = null))
    }.bind<GetUserSigUseCase>()

    single<GetUserProfileUseCase> {
        GetUserProfileUseCase(get(qualifier = null))
    }.bind<GetUserProfileUseCase>()
}

private val viewModelModule = module {
    // A viewModel definition yields one instance per ViewModelStoreOwner, kept across
    // configuration changes. Its arguments are resolved again each time a new owner creates it.
    viewModel {
        DeleteAccountViewModel(
            deleteUserUseCase = get(),
            preferenceStore = get()
        )
    }.bind<DeleteAccountViewModel>()

    viewModel { params ->
        ReminderViewModel(
            getAlarmsUseCase = get(),
            submitUseCase = get(),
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

private val chatModule = module {
    // Callers ask for the ArtistDmRepository interface and never see the Impl type, so the
    // implementation can be swapped here alone.
    single<ArtistDmRepository> {
        ArtistDmRepositoryImpl(get())
    }.bind<ArtistDmRepository>()

    // PersoPlatformApi for API calls, on an HTTP client with 15-second timeouts
    single { params ->
        val okHttpClient = W4.z.a_2()
            .d(requestTimeoutInSeconds, TimeUnit.SECONDS)
            .L(requestTimeoutInSeconds, TimeUnit.SECONDS)
            .M(requestTimeoutInSeconds, TimeUnit.SECONDS)
            .b()
        // As a single, the client is built once on first request, and every consumer of
        // PersoPlatformApi gets that same instance.
        PersoPlatformApi(okHttpClient)
    }
}

private val repositoryModule = module {
    single<MomentRepository> {
        MomentRepositoryImpl(get())
    }.bind<MomentRepository>()

    // Asking for FanQaService returns FanQaRepositoryImpl. No definition here registers the Impl
    // under its own type.
    single<FanQaService> {
        FanQaRepositoryImpl(get())
    }.bind<FanQaService>()

    // Without a bind, this resolves only as OnboardingRepository. A
    // get<OnboardingRepositoryImpl>() finds no definition.
    single<OnboardingRepository> {
        OnboardingRepositoryImpl(get())
    }
}


// Fan call module for managing fan call overlays
private val fanCallModule = module {
    // Fan call engine singleton
    single {
        // The engine is declared above CallLifecycleLogger, but order in the module does not
        // matter. Koin resolves singles lazily on first get(), and a missing type only fails at
        // that point.
        CallEngine(
            applicationScope = H5.b_2.b(this),
            preferenceStore = get(),
            getStringByIds = get(),
            getStringById = get(),
            setChatRate = get(),
            confirmItem = get(),
            eventBus = get(),
            membershipPaymentHelper = get(),
            eventHandler = get()
        )
    }

    // Fan call event handler
    single {
        CallLifecycleLogger(
            applicationScope = H5.b_2.b(this),
            sendNotificationUseCase = get()
        )
    }
}
