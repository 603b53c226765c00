/*
 * Builds a ReportViewModel from a SubmitReportUseCase and a GetMediaUrlUseCase taken from the Koin
 * scope, in constructor order, and ignores the parameters.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.usecase.GetMediaUrlUseCase
import ai.lordevia.blooming.domain.usecase.SubmitReportUseCase

import com.zalvatec.bloomingtalk.report.viewmodel.ReportViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReportViewModelFactory : (Scope, ParametersHolder) -> ReportViewModel {
    /**
     * Each call returns a new instance. A missing definition throws from get.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ReportViewModel =
        ReportViewModel(
            scope.get<SubmitReportUseCase>(),
            scope.get<GetMediaUrlUseCase>(),
        )
}
