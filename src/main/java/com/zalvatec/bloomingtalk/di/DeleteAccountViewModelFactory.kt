/*
 * Builds DeleteAccountViewModel for Koin from two scope lookups, a DeleteUserUseCase and a Pref,
 * passed positionally in the order the view model's constructor takes them; each invoke yields a
 * new instance.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.preference.Pref
import ai.lordevia.blooming.domain.usecase.DeleteUserUseCase
import com.zalvatec.bloomingtalk.account.DeleteAccountViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeleteAccountViewModelFactory : Function2<Scope, ParametersHolder, DeleteAccountViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): DeleteAccountViewModel {
        return DeleteAccountViewModel(
            scope.get<DeleteUserUseCase>(),
            scope.get<Pref>()
        )
    }
}
