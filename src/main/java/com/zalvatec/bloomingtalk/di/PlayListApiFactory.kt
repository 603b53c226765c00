/*
 * Koin factory that returns the PlayListAPI implementation Retrofit generates, built on the shared
 * Retrofit instance resolved from the scope.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.retrofit.PlayListAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object PlayListApiFactory : Function2<Scope, ParametersHolder, PlayListAPI> {
    override fun invoke(p1: Scope, p2: ParametersHolder): PlayListAPI {
        return p1.get<Retrofit>(Retrofit::class, null, null)
            .create(PlayListAPI::class.java)
    }

}
