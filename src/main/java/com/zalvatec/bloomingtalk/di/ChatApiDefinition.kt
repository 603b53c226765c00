/*
 * Supplies ChatAPI to Koin by having the Retrofit instance registered in the scope build the
 * interface's implementation on each invocation.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.retrofit.ChatAPI

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import retrofit2.Retrofit

object ChatApiDefinition : (Scope, ParametersHolder) -> ChatAPI {
    override fun invoke(scope: Scope, params: ParametersHolder): ChatAPI =
        scope.get<Retrofit>().create(ChatAPI::class.java)
}
