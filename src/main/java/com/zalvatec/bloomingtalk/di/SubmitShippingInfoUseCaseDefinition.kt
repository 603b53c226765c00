/*
 * Supplies Koin with a SubmitShippingInfoUseCase wired to the RewardRepository found in the given
 * scope.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.repository.RewardRepository
import ai.lordevia.blooming.domain.usecase.SubmitShippingInfoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SubmitShippingInfoUseCaseDefinition : Function2<Scope, ParametersHolder, SubmitShippingInfoUseCase> {
	/**
	 * The lookup uses no qualifier or parameters, so a missing default RewardRepository binding
	 * makes Koin's get throw.
	 */
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	): SubmitShippingInfoUseCase =
		SubmitShippingInfoUseCase(
			scope.get<RewardRepository>(qualifier = null, parameters = null)
		)
}
