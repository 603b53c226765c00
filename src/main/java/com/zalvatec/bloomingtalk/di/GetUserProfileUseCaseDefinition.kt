/*
 * Supplies Koin with a GetUserProfileUseCase that receives the scope's unqualified UserRepository
 * binding.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.repository.UserRepository
import ai.lordevia.blooming.domain.usecase.GetUserProfileUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetUserProfileUseCaseDefinition : Function2<Scope, ParametersHolder, GetUserProfileUseCase> {
	/**
	 * The parameters are ignored, and Koin's get throws if no UserRepository is registered.
	 */
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	): GetUserProfileUseCase =
		GetUserProfileUseCase(
			scope.get<UserRepository>(qualifier = null, parameters = null)
		)
}
