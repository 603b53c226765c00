/*
 * Supplies Koin with a DisableMinorModeUseCase wired to the UserRepository found in the given
 * scope.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.repository.UserRepository
import ai.lordevia.blooming.domain.usecase.DisableMinorModeUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DisableMinorModeUseCaseDefinition : Function2<Scope, ParametersHolder, DisableMinorModeUseCase> {
	/**
	 * The parameters go unused, and Koin's get throws if UserRepository has no unqualified
	 * binding.
	 */
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	): DisableMinorModeUseCase =
		DisableMinorModeUseCase(
			scope.get<UserRepository>(qualifier = null, parameters = null)
		)
}
