/*
 * Koin factory that creates the HTTP logging interceptor which SpotifyApiFactory adds to its own
 * client.
 */
package com.zalvatec.bloomingtalk.di

import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HttpLoggingInterceptorFactory : Function2<Scope, ParametersHolder, HttpLoggingInterceptor> {
    override fun invoke(p1: Scope, p2: ParametersHolder): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor()

        // At level NONE, requests pass through the interceptor without being logged, so raise the
        // level to see traffic.
        interceptor.level = HttpLoggingInterceptor.Level.NONE

        return interceptor
    }
}
