/*
 * Serves as a Koin definition that builds the report repository around the ReportAPI client
 * resolved from the calling scope.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.repository.ReportRepositoryImpl
import ai.lordevia.blooming.data.retrofit.ReportAPI
import ai.lordevia.blooming.domain.repository.ReportRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReportRepositoryProvider : (Scope, ParametersHolder) -> ReportRepository {
    /**
     * The parameters holder goes unused.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ReportRepository =
        ReportRepositoryImpl(scope.get<ReportAPI>())
}
