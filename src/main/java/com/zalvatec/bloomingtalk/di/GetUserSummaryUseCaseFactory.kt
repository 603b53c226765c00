/*
 * Creates a GetUserSummaryUseCase for Koin, wiring it directly to the ChatApi resolved from the
 * scope rather than to a repository.
 */
package com.zalvatec.bloomingtalk.di

import api.ChatApi
import ai.lordevia.blooming.domain.usecase.GetUserSummaryUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetUserSummaryUseCaseFactory : Function2<Scope, ParametersHolder, GetUserSummaryUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetUserSummaryUseCase {
        return GetUserSummaryUseCase(
            scope.get<ChatApi>(),
        )
    }
}
