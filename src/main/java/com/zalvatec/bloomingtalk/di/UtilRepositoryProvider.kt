/*
 * Builds the utility repository for Koin from the UtilAPI client in the calling scope plus the
 * Android Context registered with Koin.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.repository.UtilRepositoryImpl
import ai.lordevia.blooming.data.retrofit.UtilAPI
import ai.lordevia.blooming.domain.repository.UtilRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UtilRepositoryProvider : (Scope, ParametersHolder) -> UtilRepository {
    /**
     * androidContext() fails unless the Koin application was started with an Android context.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): UtilRepository =
        UtilRepositoryImpl(
            scope.get<UtilAPI>(),
            scope.androidContext(),
        )
}
