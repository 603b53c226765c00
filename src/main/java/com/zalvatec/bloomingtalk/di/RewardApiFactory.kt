/*
 * Koin factory that resolves the shared Retrofit instance from the scope and returns the RewardAPI
 * implementation Retrofit generates from the interface.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.retrofit.RewardAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object RewardApiFactory : Function2<Scope, ParametersHolder, RewardAPI> {
    override fun invoke(p1: Scope, p2: ParametersHolder): RewardAPI {
        return p1.get<Retrofit>(Retrofit::class, null, null)
            .create(RewardAPI::class.java)
    }

}
