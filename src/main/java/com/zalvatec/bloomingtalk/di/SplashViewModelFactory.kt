/*
 * Builds a SplashViewModel from four use cases resolved from the Koin scope: event logging,
 * version checking, geo ISO code lookup and server selection. The parameters holder is not used.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.usecase.CheckVersionUseCase
import ai.lordevia.blooming.domain.usecase.EventLogUseCase
import ai.lordevia.blooming.domain.usecase.GetGeoIsoCodeUseCase
import ai.lordevia.blooming.domain.usecase.SelectFasterServerUseCase

import com.zalvatec.bloomingtalk.splash.SplashViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SplashViewModelFactory : (Scope, ParametersHolder) -> SplashViewModel {
    /**
     * The arguments are positional, so this order must match SplashViewModel's constructor.
     * Resolution stops at the first type the scope cannot provide.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SplashViewModel =
        SplashViewModel(
            scope.get<EventLogUseCase>(),
            scope.get<CheckVersionUseCase>(),
            scope.get<GetGeoIsoCodeUseCase>(),
            scope.get<SelectFasterServerUseCase>(),
        )
}
