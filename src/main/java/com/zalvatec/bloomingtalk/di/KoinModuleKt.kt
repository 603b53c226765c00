/*
 * Registers network dependencies with Koin as singletons: an HTTP client, logging and other
 * interceptors, a Gson instance, a Retrofit instance and a set of service interfaces. Each single
 * is built lazily on its first request and then reused. Each get() is resolved by the parameter
 * type the receiving provider expects, so every such type must be resolvable from the loaded
 * modules. Most services use the base URL from BuildConfig, while the GeoIP service builds its own
 * client and Retrofit inline.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.retrofit.GeoIpAPI
import com.zalvatec.bloomingtalk.BuildConfig
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

val retrofitModule = module {
    single {
        provideDefaultOkHttpClient(get(), get())
    }

    single {
        provideDefaultLoggingInterceptor()
    }

    single {
        provideGson()
    }

    single {
        provideDynamicBaseUrlInterceptor()
    }

    single {
        provideSlackWebhookInterceptor()
    }

    single {
        provideServiceRestrictionInterceptor()
    }

    single {
        provideRetrofit(get(), get())
    }

    single {
        provideSpotifyAPI(BuildConfig.SPOTIFY_URL, get(), get())
    }

    single {
        val accountId = "YOUR_GEOIP_ACCOUNT_ID"
        val licenseKey = "YOUR_GEOIP_LICENSE_KEY"

        // Reuses the shared logging interceptor singleton, so GeoIP traffic is logged like the
        // other clients.
        val geoIpLoggingInterceptor = get<HttpLoggingInterceptor>()

        // GeoIP client with its own basic-auth header and a short write timeout
        val geoIpHttpClient = OkHttpClient.Builder()
            .addInterceptor(geoIpLoggingInterceptor)
            .addInterceptor(object : Interceptor {
                // Runs on every request: Credentials.basic Base64-encodes "accountId:licenseKey"
                // into a "Basic ..." value, and newBuilder makes a copy because OkHttp requests
                // are immutable.
                override fun intercept(chain: Interceptor.Chain): Response {
                    val credentials = Credentials.basic(accountId, licenseKey)
                    val request = chain.request()
                        .newBuilder().addHeader("Authorization", credentials).build()
                    return chain.proceed(request)
                }
            })
            .writeTimeout(1, TimeUnit.SECONDS)
            .build()

        // A separate Retrofit is needed because both the base URL and the client differ from the
        // shared ones; it also creates its own Gson converter instead of using the Gson singleton.
        val geoIpRetrofit = Retrofit.Builder()
            .baseUrl("https://geoip.maxmind.com/")
            .client(geoIpHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        // Koin registers the returned proxy under the GeoIpAPI type.
        geoIpRetrofit.create(GeoIpAPI::class.java)
    }

    // Each remaining provider gets the shared base URL plus two dependencies resolved by type.
    single {
        provideEventAPI(BuildConfig.BLOOMING_URL, get(), get())
    }

    single {
        provideChatAPI(BuildConfig.BLOOMING_URL, get(), get())
    }

    single {
        provideUtilAPI(BuildConfig.BLOOMING_URL, get(), get())
    }

    single {
        provideUserAPI(BuildConfig.BLOOMING_URL, get(), get())
    }

    single {
        provideMembershipAPI(BuildConfig.BLOOMING_URL, get(), get())
    }

    single {
        provideRewardAPI(BuildConfig.BLOOMING_URL, get(), get())
    }

    single {
        provideArtistAPI(BuildConfig.BLOOMING_URL, get(), get())
    }

    single {
        provideAlarmAPI(BuildConfig.BLOOMING_URL, get(), get())
    }

    single {
        provideplayListAPI(BuildConfig.BLOOMING_URL, get(), get())
    }

    single {
        provideReportAPI(BuildConfig.BLOOMING_URL, get(), get())
    }

    single {
        providePayLedgerAPI(BuildConfig.BLOOMING_URL, get(), get())
    }
}
