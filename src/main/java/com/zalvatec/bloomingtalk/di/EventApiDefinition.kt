/*
 * Supplies EventAPI to Koin. It takes the shared HttpLoggingInterceptor from the scope, builds a
 * Retrofit service over its own client, and parses replies with Gson.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.retrofit.EventAPI

import com.zalvatec.bloomingtalk.util.Common

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The event API uses its own client with only logging, and a base URL chosen by dev mode.
 */
object EventApiDefinition : (Scope, ParametersHolder) -> EventAPI {
    override fun invoke(scope: Scope, params: ParametersHolder): EventAPI {
        val loggingInterceptor: HttpLoggingInterceptor = scope.get()
        // Each invocation builds a fresh client, so none of the interceptors
        // OkHttpClientDefinition adds apply to event calls, and that includes the Authorization
        // header.
        val client = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .build()

        // Common.isDev() is read when this definition runs, not on each request.
        return Retrofit.Builder()
            .baseUrl(if (Common.isDev()) "https://dev.events.example:2308/api/persona-platform/v1/"
            else "https://events.example:2308/api/persona-platform/v1/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
            .create(EventAPI::class.java)
    }
}
