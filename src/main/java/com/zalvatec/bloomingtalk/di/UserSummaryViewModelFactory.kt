/*
 * Creates a UserSummaryViewModel with a GetUserSummaryUseCase resolved from the Koin scope, and
 * ignores the parameters.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.usecase.GetUserSummaryUseCase

import com.zalvatec.bloomingtalk.usersummary.viewmodel.UserSummaryViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserSummaryViewModelFactory : (Scope, ParametersHolder) -> UserSummaryViewModel {
    /**
     * Each call resolves the use case again and returns a new view model.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): UserSummaryViewModel =
        UserSummaryViewModel(
            scope.get<GetUserSummaryUseCase>(),
        )
}
