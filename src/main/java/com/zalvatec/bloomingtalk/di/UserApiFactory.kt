/*
 * Koin factory that resolves the shared Retrofit instance and returns the UserAPI implementation
 * that Retrofit generates for it.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.retrofit.UserAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object UserApiFactory : Function2<Scope, ParametersHolder, UserAPI> {
    override fun invoke(p1: Scope, p2: ParametersHolder): UserAPI {
        return p1.get<Retrofit>(Retrofit::class, null, null)
            .create(UserAPI::class.java)
    }

}
