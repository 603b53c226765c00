/*
 * Creates a GetMyRewardDetailUseCase for Koin, taking its RewardRepository from the calling scope.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.repository.RewardRepository
import ai.lordevia.blooming.domain.usecase.GetMyRewardDetailUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetMyRewardDetailUseCaseDefinition : Function2<Scope, ParametersHolder, GetMyRewardDetailUseCase> {
	/**
	 * Parameters given to the factory are not forwarded; the repository is resolved only by its
	 * type.
	 */
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	): GetMyRewardDetailUseCase =
		GetMyRewardDetailUseCase(
			scope.get<RewardRepository>(qualifier = null, parameters = null)
		)
}
