/*
 * Builds a DeleteUserUseCase for Koin from the unqualified UserRepository binding in the given
 * scope.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.repository.UserRepository
import ai.lordevia.blooming.domain.usecase.DeleteUserUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeleteUserUseCaseDefinition : Function2<Scope, ParametersHolder, DeleteUserUseCase> {
	/**
	 * Caller parameters are ignored, and each call constructs a new use case around the resolved
	 * repository.
	 */
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	): DeleteUserUseCase =
		DeleteUserUseCase(
			scope.get<UserRepository>(qualifier = null, parameters = null)
		)
}
