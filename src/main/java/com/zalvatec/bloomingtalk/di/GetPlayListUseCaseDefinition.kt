/*
 * Builds a GetPlayListUseCase for Koin around the PlayListRepository resolved from the given
 * scope.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.repository.PlayListRepository
import ai.lordevia.blooming.domain.usecase.GetPlayListUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetPlayListUseCaseDefinition : Function2<Scope, ParametersHolder, GetPlayListUseCase> {
	/**
	 * Caller parameters are dropped, and a new use case is constructed on every call.
	 */
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	): GetPlayListUseCase =
		GetPlayListUseCase(
			scope.get<PlayListRepository>(qualifier = null, parameters = null)
		)
}
