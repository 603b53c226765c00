package stubs.backend

import com.zalvatec.bloomingtalk.di.GsonFactory
import okhttp3.OkHttpClient
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit as the app builds it (base + "/v1/", the app's Gson) against the stand-in, sending [token] once set. */
fun BackendServer.retrofit(token: () -> String?): Retrofit = Retrofit.Builder().baseUrl(baseUrl() + "/v1/")
    .client(OkHttpClient.Builder().addInterceptor { chain ->
        val request = chain.request()
        chain.proceed(token()?.let { request.newBuilder().header("Authorization", "Bearer $it").build() } ?: request)
    }.build())
    .addConverterFactory(GsonConverterFactory.create(GsonFactory(Koin().createScope("gson", named("gson")), parametersOf())))
    .build()
