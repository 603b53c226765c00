/*
 * Koin factory that takes the shared Retrofit instance from the scope and returns a
 * Retrofit-generated UtilAPI implementation.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.retrofit.UtilAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object UtilApiFactory : Function2<Scope, ParametersHolder, UtilAPI> {
    override fun invoke(p1: Scope, p2: ParametersHolder): UtilAPI {
        return p1.get<Retrofit>(Retrofit::class, null, null)
            .create(UtilAPI::class.java)
    }

}
