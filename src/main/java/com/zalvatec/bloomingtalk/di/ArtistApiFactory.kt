/*
 * Koin factory that asks the scope for the shared Retrofit instance and returns a
 * Retrofit-generated implementation of ArtistAPI; the parameters are ignored.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.retrofit.ArtistAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object ArtistApiFactory : Function2<Scope, ParametersHolder, ArtistAPI> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ArtistAPI {
        return p1.get<Retrofit>(Retrofit::class, null, null)
            .create(ArtistAPI::class.java)
    }

}
