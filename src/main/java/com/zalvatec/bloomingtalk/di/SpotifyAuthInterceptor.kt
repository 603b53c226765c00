/*
 * OkHttp interceptor that adds the Spotify access token stored in Pref to every request it
 * forwards, as a Bearer Authorization header.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.preference.Pref
import okhttp3.Interceptor
import okhttp3.Response

class SpotifyAuthInterceptor(private val pref: Pref) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The token is read on each request, so a stored new token takes effect without rebuilding
        // the client.
        val token = pref.getString("SPOTIFY_ACCESS_TOKEN")
        val request = chain.request().newBuilder()
            .addHeader("Authorization", "Bearer $token")
            .build()
        return chain.proceed(request)
    }
}
