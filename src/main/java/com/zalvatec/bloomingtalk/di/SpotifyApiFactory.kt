/*
 * Builds the SpotifyAPI client on its own OkHttpClient and Retrofit instead of the shared ones,
 * pointed at the fixed Spotify Web API base URL, while reusing the scope's logging interceptor,
 * Pref and Gson.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.preference.Pref
import ai.lordevia.blooming.data.retrofit.SpotifyAPI
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object SpotifyApiFactory : Function2<Scope, ParametersHolder, SpotifyAPI> {
    override fun invoke(p1: Scope, p2: ParametersHolder): SpotifyAPI {

        val loggingInterceptor = p1.get<HttpLoggingInterceptor>(HttpLoggingInterceptor::class, null, null)
        val pref = p1.get<Pref>(Pref::class, null, null)

        // The logging interceptor runs first, so it sees each request before
        // SpotifyAuthInterceptor adds the Authorization header.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(SpotifyAuthInterceptor(pref))
            .build()

        // The scope's Gson is reused here, so ZonedDateTime fields parse the same way as on the
        // main API.
        return Retrofit.Builder()
            .baseUrl("https://api.spotify.com/v1/")
            .addConverterFactory(GsonConverterFactory.create(p1.get<Gson>(Gson::class, null, null)))
            .client(okHttpClient)
            .build()
            .create(SpotifyAPI::class.java)
    }

}
