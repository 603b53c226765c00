/*
 * Creates a SubscribeUseCase for Koin, injecting the SubscribeRepository that the calling scope
 * resolves.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.repository.SubscribeRepository
import ai.lordevia.blooming.domain.usecase.SubscribeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SubscribeUseCaseDefinition : Function2<Scope, ParametersHolder, SubscribeUseCase> {
	/**
	 * Caller parameters are unused, and a new use case is built on each call.
	 */
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	): SubscribeUseCase =
		SubscribeUseCase(
			scope.get<SubscribeRepository>(qualifier = null, parameters = null)
		)
}
