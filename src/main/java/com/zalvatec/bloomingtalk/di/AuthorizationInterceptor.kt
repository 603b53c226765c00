package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.preference.Pref

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Adds the stored user token as a bearer token to every request.
 */
class AuthorizationInterceptor(private val pref: Pref) : Interceptor {
    /**
     * addHeader appends rather than replaces, so an Authorization header already on the request is
     * kept and this one is added beside it.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request().newBuilder()
            .addHeader("Authorization", "Bearer ${pref.getString("USER_TOKEN")}")
            .build()
        return chain.proceed(request)
    }
}
