/*
 * Builds MinorModeViewModel for Koin from three scope lookups: a Pref, EnableMinorModeUseCase and
 * DisableMinorModeUseCase. They are resolved left to right and passed positionally in constructor
 * order.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.preference.Pref
import ai.lordevia.blooming.domain.usecase.DisableMinorModeUseCase
import ai.lordevia.blooming.domain.usecase.EnableMinorModeUseCase
import com.zalvatec.bloomingtalk.minormode.MinorModeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MinorModeViewModelFactory : Function2<Scope, ParametersHolder, MinorModeViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MinorModeViewModel {
        return MinorModeViewModel(
            scope.get<Pref>(),
            scope.get<EnableMinorModeUseCase>(),
            scope.get<DisableMinorModeUseCase>()
        )
    }
}
