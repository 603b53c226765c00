/*
 * Adds an HTTP Basic Authorization header, built from a fixed client id and secret, to each
 * outgoing OkHttp request.
 */
package com.zalvatec.bloomingtalk.di

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

class ClientCredentialsInterceptor() : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val basicAuth = Credentials.basic(
            "YOUR_CLIENT_ID",
            "YOUR_CLIENT_SECRET"
        )

        // header() replaces any Authorization value the request already carried.
        val newRequest = chain.request().newBuilder()
            .header("Authorization", basicAuth)
            .build()
        return chain.proceed(newRequest)
    }
}
