/*
 * Constructs a MainViewModel from a Pref, an EventBus and thirty use cases, all resolved from the
 * Koin scope given to invoke. The object is a stateless function of Scope and ParametersHolder,
 * the same inputs a Koin definition lambda receives, and the parameters are never read. Resolution
 * runs again on every invoke and creates a new view model each time. Whether that instance is
 * shared or recreated is up to how the caller registers this factory.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.eventbus.EventBus
import ai.lordevia.blooming.data.preference.Pref
import ai.lordevia.blooming.domain.usecase.AddPushNotiChannelUseCase
import ai.lordevia.blooming.domain.usecase.AddPushUseCase
import ai.lordevia.blooming.domain.usecase.ChargeUseCase
import ai.lordevia.blooming.domain.usecase.CheckMembershipUseCase
import ai.lordevia.blooming.domain.usecase.ClaimRewardUseCase
import ai.lordevia.blooming.domain.usecase.EventLogUseCase
import ai.lordevia.blooming.domain.usecase.GetAlipayOrderStringUseCase
import ai.lordevia.blooming.domain.usecase.GetAppleMusicTokenUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistContentByIdUseCase
import ai.lordevia.blooming.domain.usecase.GetAudioDataUseCase
import ai.lordevia.blooming.domain.usecase.GetMediaUrlUseCase
import ai.lordevia.blooming.domain.usecase.GetPendingShippingInfoUseCase
import ai.lordevia.blooming.domain.usecase.GetUserSigUseCase
import ai.lordevia.blooming.domain.usecase.GetWechatPrepayIdUseCase
import ai.lordevia.blooming.domain.usecase.HeartBeatUseCase
import ai.lordevia.blooming.domain.usecase.LoginTencentUseCase
import ai.lordevia.blooming.domain.usecase.RemovePushNotiChannelUseCase
import ai.lordevia.blooming.domain.usecase.SetDeviceTokenUseCase
import ai.lordevia.blooming.domain.usecase.SkipShippingInfoUseCase
import ai.lordevia.blooming.domain.usecase.SubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.SubscribeMembershipUseCase
import ai.lordevia.blooming.domain.usecase.SubscribeUseCase
import ai.lordevia.blooming.domain.usecase.UnSubscribeChannelUseCase
import ai.lordevia.blooming.domain.usecase.UpdateCallSessionUseCase
import ai.lordevia.blooming.domain.usecase.UploadCallFileUseCase
import ai.lordevia.blooming.domain.usecase.ValidateCodeUseCase
import ai.lordevia.blooming.domain.usecase.room.AddAlarmUseCase
import ai.lordevia.blooming.domain.usecase.room.DeleteAlarmListUseCase
import ai.lordevia.blooming.domain.usecase.room.GetAlarmListUseCase
import ai.lordevia.blooming.domain.usecase.spotify.GetSpotifyUserProfileUseCase

import com.zalvatec.bloomingtalk.react.viewmodel.MainViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Holds no fields, so a single object can serve every call. Everything the view model needs
 * arrives through the scope argument.
 */
internal object MainViewModelFactory : (Scope, ParametersHolder) -> MainViewModel {
    /**
     * Arguments are positional, so the get calls must stay in the same order as MainViewModel's
     * constructor parameters. Kotlin evaluates them left to right. If one type has no definition
     * in the scope, get throws at that point, the later dependencies are never resolved, and no
     * view model is built. A new constructor parameter needs both a matching get here and a
     * registration in the scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): MainViewModel =
        MainViewModel(
            scope.get<Pref>(),
            scope.get<EventBus>(),
            scope.get<AddPushNotiChannelUseCase>(),
            scope.get<RemovePushNotiChannelUseCase>(),
            scope.get<SubscribeChannelUseCase>(),
            scope.get<UnSubscribeChannelUseCase>(),
            scope.get<SetDeviceTokenUseCase>(),
            scope.get<AddPushUseCase>(),
            scope.get<HeartBeatUseCase>(),
            scope.get<LoginTencentUseCase>(),
            scope.get<GetUserSigUseCase>(),
            scope.get<ChargeUseCase>(),
            scope.get<SubscribeUseCase>(),
            scope.get<CheckMembershipUseCase>(),
            scope.get<GetSpotifyUserProfileUseCase>(),
            scope.get<GetAudioDataUseCase>(),
            scope.get<UploadCallFileUseCase>(),
            scope.get<UpdateCallSessionUseCase>(),
            scope.get<GetAppleMusicTokenUseCase>(),
            scope.get<EventLogUseCase>(),
            scope.get<GetMediaUrlUseCase>(),
            scope.get<GetAlarmListUseCase>(),
            scope.get<DeleteAlarmListUseCase>(),
            scope.get<AddAlarmUseCase>(),
            scope.get<GetAlipayOrderStringUseCase>(),
            scope.get<GetWechatPrepayIdUseCase>(),
            scope.get<ValidateCodeUseCase>(),
            scope.get<ClaimRewardUseCase>(),
            scope.get<GetArtistContentByIdUseCase>(),
            scope.get<GetPendingShippingInfoUseCase>(),
            scope.get<SkipShippingInfoUseCase>(),
            scope.get<SubscribeMembershipUseCase>(),
        )
}
