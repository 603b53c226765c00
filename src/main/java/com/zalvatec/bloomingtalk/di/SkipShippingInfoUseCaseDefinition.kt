/*
 * Creates a SkipShippingInfoUseCase for Koin, taking its RewardRepository from the calling scope.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.repository.RewardRepository
import ai.lordevia.blooming.domain.usecase.SkipShippingInfoUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SkipShippingInfoUseCaseDefinition : Function2<Scope, ParametersHolder, SkipShippingInfoUseCase> {
	/**
	 * The repository is resolved by type only, and the passed parameters are not forwarded to it.
	 */
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	): SkipShippingInfoUseCase =
		SkipShippingInfoUseCase(
			scope.get<RewardRepository>(qualifier = null, parameters = null)
		)
}
