/*
 * Creates SelectFasterServerUseCase for Koin, giving it the UserRepository resolved from the
 * scope.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.repository.UserRepository
import ai.lordevia.blooming.domain.usecase.SelectFasterServerUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Declared as an object, it carries no state, so every module entry referring to it shares one
 * instance.
 */
internal object SelectFasterServerUseCaseFactory: Function2<Scope, ParametersHolder, SelectFasterServerUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SelectFasterServerUseCase {
        return SelectFasterServerUseCase(
            scope.get<UserRepository>()
        )
    }
}
