/*
 * Koin factory that takes the shared Retrofit instance from the scope and returns the ReportAPI
 * implementation Retrofit generates for it.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.retrofit.ReportAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object ReportApiFactory : Function2<Scope, ParametersHolder, ReportAPI> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ReportAPI {
        return p1.get<Retrofit>(Retrofit::class, null, null)
            .create(ReportAPI::class.java)
    }

}
