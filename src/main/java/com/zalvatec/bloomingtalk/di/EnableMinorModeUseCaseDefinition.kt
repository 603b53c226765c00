/*
 * Creates an EnableMinorModeUseCase for Koin, injecting the UserRepository that the calling scope
 * resolves.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.repository.UserRepository
import ai.lordevia.blooming.domain.usecase.EnableMinorModeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EnableMinorModeUseCaseDefinition : Function2<Scope, ParametersHolder, EnableMinorModeUseCase> {
	/**
	 * The repository is looked up with no qualifier and no parameters, so the default binding is
	 * always used.
	 */
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	): EnableMinorModeUseCase =
		EnableMinorModeUseCase(
			scope.get<UserRepository>(qualifier = null, parameters = null)
		)
}
