/*
 * Koin factory that resolves the shared Retrofit instance from the scope and returns the
 * MembershipAPI implementation that Retrofit generates from the interface.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.retrofit.MembershipAPI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object MembershipApiFactory : Function2<Scope, ParametersHolder, MembershipAPI> {
    override fun invoke(p1: Scope, p2: ParametersHolder): MembershipAPI {
        return p1.get<Retrofit>(Retrofit::class, null, null)
            .create(MembershipAPI::class.java)
    }

}
