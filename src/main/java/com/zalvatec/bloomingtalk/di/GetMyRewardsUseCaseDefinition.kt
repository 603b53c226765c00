/*
 * Builds a GetMyRewardsUseCase for Koin around the RewardRepository resolved from the given scope.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.repository.RewardRepository
import ai.lordevia.blooming.domain.usecase.GetMyRewardsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetMyRewardsUseCaseDefinition : Function2<Scope, ParametersHolder, GetMyRewardsUseCase> {
	/**
	 * The caller's parameters are ignored, and each invocation constructs a fresh use case.
	 */
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	): GetMyRewardsUseCase =
		GetMyRewardsUseCase(
			scope.get<RewardRepository>(qualifier = null, parameters = null)
		)
}
