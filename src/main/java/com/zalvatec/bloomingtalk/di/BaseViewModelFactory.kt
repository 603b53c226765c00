/*
 * Builds a BaseViewModel from an EventBus and a VerifyMinorModePasswordUseCase, both looked up in
 * the Koin scope handed to invoke.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.eventbus.EventBus
import ai.lordevia.blooming.domain.usecase.VerifyMinorModePasswordUseCase

import com.zalvatec.bloomingtalk.base.BaseViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BaseViewModelFactory : (Scope, ParametersHolder) -> BaseViewModel {
    /**
     * The parameters are ignored, and each call makes a new instance. If either type has no
     * definition in the scope, get throws before the constructor runs.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): BaseViewModel =
        BaseViewModel(
            scope.get<EventBus>(),
            scope.get<VerifyMinorModePasswordUseCase>()
        )
}
