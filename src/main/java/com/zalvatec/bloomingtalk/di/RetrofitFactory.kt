/*
 * Koin factory that builds the main Retrofit instance that the API factories resolve, combining
 * the Gson converter and the OkHttpClient taken from the scope.
 */
package com.zalvatec.bloomingtalk.di

import android.util.Log
import com.zalvatec.bloomingtalk.util.Common
import com.google.gson.Gson
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object RetrofitFactory : Function2<Scope, ParametersHolder, Retrofit> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Retrofit {
        Log.d("module","koinModule")
        return Retrofit.Builder()
            .baseUrl(Common.getDomain() + "/v1/")
            .addConverterFactory(GsonConverterFactory.create(p1.get<Gson>(Gson::class, null, null)))
            .client(p1.get<OkHttpClient>(OkHttpClient::class, null, null))
            .build()
    }

}
