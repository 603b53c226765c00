/*
 * Builds the main OkHttpClient for Koin. It pulls four interceptors and the Pref store from the
 * scope, then chains them with an AuthorizationInterceptor made from that Pref. OkHttp runs
 * application interceptors in the order they are added. The logging interceptor therefore sees
 * each request before the later ones change it, and the Authorization header goes on last.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.preference.Pref

import com.zalvatec.bloomingtalk.util.DynamicBaseUrlInterceptor
import com.zalvatec.bloomingtalk.util.ServiceRestrictionInterceptor
import com.zalvatec.bloomingtalk.util.SlackWebhookInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OkHttpClientDefinition : (Scope, ParametersHolder) -> OkHttpClient {
    override fun invoke(scope: Scope, params: ParametersHolder): OkHttpClient {
        val loggingInterceptor: HttpLoggingInterceptor = scope.get()
        val dynamicBaseUrlInterceptor: DynamicBaseUrlInterceptor = scope.get()
        val slackWebhookInterceptor: SlackWebhookInterceptor = scope.get()
        val serviceRestrictionInterceptor: ServiceRestrictionInterceptor = scope.get()
        val pref: Pref = scope.get()
        // Only the write timeout is set here; the connect and read timeouts keep OkHttp's
        // defaults.
        return OkHttpClient
            .Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(dynamicBaseUrlInterceptor)
            .addInterceptor(slackWebhookInterceptor)
            .addInterceptor(serviceRestrictionInterceptor)
            .addInterceptor(AuthorizationInterceptor(pref))
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
    }
}
