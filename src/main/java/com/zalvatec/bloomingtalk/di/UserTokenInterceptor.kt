/*
 * Adds a Bearer Authorization header with the user token, read from preferences on every request;
 * when none is stored the token part is empty.
 */
package com.zalvatec.bloomingtalk.di

import okhttp3.Interceptor
import okhttp3.Response
import prefs.PreferenceStore

class UserTokenInterceptor(private val pref: PreferenceStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val accessToken = pref.getStringOrNull("USER_TOKEN").orEmpty()
        val newRequest = chain.request().newBuilder()
            .header("Authorization", "Bearer $accessToken")
            .build()
        return chain.proceed(newRequest)
    }
}
