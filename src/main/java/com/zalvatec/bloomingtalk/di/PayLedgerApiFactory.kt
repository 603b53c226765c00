/*
 * Koin factory that pulls the shared Retrofit instance out of the scope and returns a
 * Retrofit-generated implementation of PayLedgerAPI; the parameters are unused.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.retrofit.PayLedgerAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object PayLedgerApiFactory : Function2<Scope, ParametersHolder, PayLedgerAPI> {
    override fun invoke(p1: Scope, p2: ParametersHolder): PayLedgerAPI {
        return p1.get<Retrofit>(Retrofit::class, null, null)
            .create(PayLedgerAPI::class.java)
    }

}
