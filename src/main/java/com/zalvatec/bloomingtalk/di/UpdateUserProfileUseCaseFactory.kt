/*
 * Creates UpdateUserProfileUseCase for Koin from the UserRepository in the scope; each invoke
 * constructs a new use case around whatever instance the scope returns.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.repository.UserRepository
import ai.lordevia.blooming.domain.usecase.UpdateUserProfileUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UpdateUserProfileUseCaseFactory: Function2<Scope,ParametersHolder, UpdateUserProfileUseCase> {

    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): UpdateUserProfileUseCase {
        return UpdateUserProfileUseCase(scope.get<UserRepository>(),)
    }
}
