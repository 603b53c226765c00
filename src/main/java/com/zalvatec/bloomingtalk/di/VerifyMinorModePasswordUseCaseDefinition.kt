/*
 * Builds a VerifyMinorModePasswordUseCase for Koin around the UserRepository resolved from the
 * given scope.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.repository.UserRepository
import ai.lordevia.blooming.domain.usecase.VerifyMinorModePasswordUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VerifyMinorModePasswordUseCaseDefinition : Function2<Scope, ParametersHolder, VerifyMinorModePasswordUseCase> {
	/**
	 * The parameters are ignored, and the repository is fetched by type alone, so Koin's get
	 * throws when it is unregistered.
	 */
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	): VerifyMinorModePasswordUseCase =
		VerifyMinorModePasswordUseCase(
			scope.get<UserRepository>(qualifier = null, parameters = null)
		)
}
