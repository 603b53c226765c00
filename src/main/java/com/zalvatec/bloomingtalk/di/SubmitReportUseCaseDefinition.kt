/*
 * Builds a SubmitReportUseCase for Koin around the ReportRepository resolved from the given scope.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.repository.ReportRepository
import ai.lordevia.blooming.domain.usecase.SubmitReportUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SubmitReportUseCaseDefinition : Function2<Scope, ParametersHolder, SubmitReportUseCase> {
	/**
	 * The ParametersHolder is ignored, and each invocation returns a freshly constructed use case.
	 */
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	): SubmitReportUseCase =
		SubmitReportUseCase(
			scope.get<ReportRepository>(qualifier = null, parameters = null)
		)
}
