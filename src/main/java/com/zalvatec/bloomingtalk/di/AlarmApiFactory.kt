/*
 * Koin factory that resolves the shared Retrofit instance from the scope and has Retrofit generate
 * the AlarmAPI implementation from the interface.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.retrofit.AlarmAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object AlarmApiFactory : Function2<Scope, ParametersHolder, AlarmAPI> {
    override fun invoke(p1: Scope, p2: ParametersHolder): AlarmAPI {
        return p1.get<Retrofit>(Retrofit::class, null, null)
            .create(AlarmAPI::class.java)
    }

}
