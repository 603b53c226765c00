package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.repository.FreeBulkDmRepositoryImpl
import ai.lordevia.blooming.data.repository.PayLedgerRepositoryImpl
import ai.lordevia.blooming.data.repository.ReportRepositoryImpl
import ai.lordevia.blooming.domain.usecase.AddCallUsageUseCase
import ai.lordevia.blooming.domain.usecase.CheckItemPair
import ai.lordevia.blooming.domain.usecase.ClearUseCase
import ai.lordevia.blooming.domain.usecase.ContentStubUseCase
import ai.lordevia.blooming.domain.usecase.GetCallConfigUseCase
import ai.lordevia.blooming.domain.usecase.GetChallengeStatusUseCase
import ai.lordevia.blooming.domain.usecase.GetItemInfo
import ai.lordevia.blooming.domain.usecase.GetUserMusicUseCase
import ai.lordevia.blooming.domain.usecase.SaveFlagsUseCase
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import ai.lordevia.blooming.domain.usecase.SubmitReport
import ai.lordevia.blooming.domain.usecase.UpdateProfileUseCase
import api.ConfigProvider
import api.ContentFilter
import api.NudgeService
import com.zalvatec.bloomingtalk.BuildConfig
import com.zalvatec.bloomingtalk.auth.LaunchSessionProvider
import com.zalvatec.bloomingtalk.auth.SessionStore
import com.zalvatec.bloomingtalk.auth.buildDeviceName
import com.zalvatec.bloomingtalk.dmlist.DmListDeps
import com.zalvatec.bloomingtalk.dmlist.DmListEventLogger
import com.zalvatec.bloomingtalk.dmlist.DmListStore
import com.zalvatec.bloomingtalk.me.MeEventLogger
import com.zalvatec.bloomingtalk.me.RewardsStateStore
import com.zalvatec.bloomingtalk.muted.viewmodel.MutedChannelListViewModel
import com.zalvatec.bloomingtalk.onboarding.AppEnvironment
import com.zalvatec.bloomingtalk.onboarding.OnboardingEventLogger
import com.zalvatec.bloomingtalk.onboarding.OnboardingLocalStore
import com.zalvatec.bloomingtalk.onboarding.phone.PhoneAttemptStore
import com.zalvatec.bloomingtalk.onboarding.phone.PhoneNumberFormatter
import com.zalvatec.bloomingtalk.region.RegionManager
import com.zalvatec.bloomingtalk.region.RegionResolver
import com.zalvatec.bloomingtalk.reward.viewmodel.RewardDetailViewModel
import com.zalvatec.bloomingtalk.shipping.viewmodel.ShippingInfoInputViewModel
import com.zalvatec.bloomingtalk.util.FreeTrialStore
import com.zalvatec.bloomingtalk.util.RegionChecker
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import prefs.PreferenceStore

// Koin definitions for the WeChat module and the providers of the app's stores, use cases and view models.

val wechatModule = module { registerWxModule(this) }

/**
 * The single dependency is looked up by the constructor's parameter type each time this provider
 * runs.
 */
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
    // Each scope.get() takes its type from the matching constructor parameter. Both types need
    // definitions, or Koin throws when this view model is created.
    return MutedChannelListViewModel(scope.get(), scope.get())
}

/**
 * Registered as ContentFilter, so callers resolve ReportRepositoryImpl through that interface
 * type.
 */
private fun provideReportRepository(scope: Scope, params: ParametersHolder): ContentFilter {
    return ReportRepositoryImpl(scope.get())
}

private fun provideSubmitReport(scope: Scope, params: ParametersHolder): SubmitReport {
    return SubmitReport(scope.get())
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
    // Koin builds each single on its first request and reuses it after that. The type in angle
    // brackets is the key callers must request.
    module.single<FreeTrialStore> { provideUtilHelper(this, it) }
    module.single<RegionChecker> { provideDeviceInfo(this, it) }
    module.single<RegionManager> { createRegionRepository(this, it) }
    module.single<SessionStore> { createAuthRepository(this, it) }
    module.single<LaunchSessionProvider> { createLaunchSessionManager(this, it) }
    // A factory, unlike every other definition here: each injection of RegionResolver builds a new
    // instance, so callers never share one.
    module.factory<RegionResolver> { provideRegionViewModel(this, it) }
    module.single<DmListDeps> { provideDmListModel(this, it) }
    module.single<DmListStore> { provideDmListRepository(this, it) }
    module.single<RewardsStateStore> { provideMeRepository(this, it) }
    module.single<MeEventLogger> { provideMeAccount(this, it) }
    module.single<DmListEventLogger> { provideDmListStore(this, it) }
    module.single<AppEnvironment> { provideOnboardingConfig(this, it) }
    module.single<OnboardingLocalStore> { createOnboardingHelper(this, it) }
    module.single<OnboardingEventLogger> { provideOnboardingCoordinator(this, it) }
    module.single<PhoneNumberFormatter> { providePhoneLoginState(this, it) }
    module.single<PhoneAttemptStore> { providePhoneLoginViewModel(this, it) }
}

/**
 * Registered as ConfigProvider, so callers resolve PayLedgerRepositoryImpl through that interface
 * type.
 */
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
    // Build-time constant, so the value here differs only between builds, never at runtime.
    val isArtist: Boolean = BuildConfig.IS_ARTIST
    // Computed once, when the AppEnvironment single is first built, and not refreshed afterwards.
    val deviceName = buildDeviceName()

    // Token, language and country are passed as lambdas, so each read calls the getter again. The
    // other arguments are fixed when this single is first resolved and then kept for the process
    // lifetime.
    return AppEnvironment(
        "blooming",
        isArtist,
        false,
        "2.6.2",
        deviceName,
        { getUserToken(prefs) },
        { getCurrentLanguage() },
        country = { getCurrentCountry() }
    )
}

/**
 * Registered as NudgeService, so callers resolve FreeBulkDmRepositoryImpl through that interface
 * type.
 */
private fun provideFreeBulkDmRepository(scope: Scope, params: ParametersHolder): NudgeService {
    return FreeBulkDmRepositoryImpl(scope.get())
}

private fun provideCheckItemPair(scope: Scope, params: ParametersHolder): CheckItemPair {
    return CheckItemPair(scope.get())
}
