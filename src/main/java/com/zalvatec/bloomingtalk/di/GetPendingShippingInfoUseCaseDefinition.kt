/*
 * Creates a GetPendingShippingInfoUseCase for Koin, injecting the RewardRepository that the
 * calling scope resolves.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.repository.RewardRepository
import ai.lordevia.blooming.domain.usecase.GetPendingShippingInfoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetPendingShippingInfoUseCaseDefinition : Function2<Scope, ParametersHolder, GetPendingShippingInfoUseCase> {
	/**
	 * The ParametersHolder goes unused, and the repository is fetched by type alone, with no
	 * qualifier or parameters.
	 */
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	): GetPendingShippingInfoUseCase =
		GetPendingShippingInfoUseCase(
			scope.get<RewardRepository>(qualifier = null, parameters = null)
		)
}
