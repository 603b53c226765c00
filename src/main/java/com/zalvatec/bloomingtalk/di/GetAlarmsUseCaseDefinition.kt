/*
 * Builds a GetAlarmsUseCase for Koin around the AlarmRepository resolved from the given scope.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.repository.AlarmRepository
import ai.lordevia.blooming.domain.usecase.GetAlarmsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAlarmsUseCaseDefinition : Function2<Scope, ParametersHolder, GetAlarmsUseCase> {
	/**
	 * The ParametersHolder is ignored, and each call returns a new use case instance.
	 */
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	): GetAlarmsUseCase =
		GetAlarmsUseCase(
			scope.get<AlarmRepository>(qualifier = null, parameters = null)
		)
}
