/*
 * Adds a Bearer Authorization header with the Spotify access token, read from preferences on each
 * request so a newly saved token applies at once.
 */
package com.zalvatec.bloomingtalk.di

import okhttp3.Interceptor
import okhttp3.Response
import prefs.PreferenceStore

class SpotifyTokenInterceptor(private val pref: PreferenceStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val accessToken = pref.getStringOrNull("SPOTIFY_ACCESS_TOKEN").orEmpty()
        val newRequest = chain.request().newBuilder()
            .header("Authorization", "Bearer $accessToken")
            .build()
        return chain.proceed(newRequest)
    }
}
