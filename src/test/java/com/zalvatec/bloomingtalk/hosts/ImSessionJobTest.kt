/*
 * Drives the IM path without launching the app, wiring the backend, a Retrofit ChatAPI,
 * V2TIMManager and SubscribeRepositoryImpl by hand. The order matters. The fan signs in and opens
 * a room, fetches the user-sig, initialises the SDK and logs in through the repository, then
 * starts listening on the channel. The artist replies only after a listener is registered, and the
 * received JSON string must carry the chat type and the reply's text.
 */
package com.zalvatec.bloomingtalk.hosts

import ai.lordevia.blooming.data.repository.SubscribeRepositoryImpl
import ai.lordevia.blooming.data.retrofit.ChatAPI
import android.app.Application
import com.google.gson.JsonParser
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendServer

/**
 * The fan logs in to IM with the user-sig from the backend, subscribes, and an artist's
 * reply stored by the backend arrives as the chat message the home screen's banner shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImSessionJobTest {
    /**
     * Started per test instance in the field initializer and stopped in tearDown.
     */
    private val backend = BackendServer().apply { start() }

    @After
    fun tearDown() {
        // V2TIMManager.getInstance returns one shared instance, so it is uninitialised here to
        // keep the SDK from staying set up into later tests.
        V2TIMManager.getInstance().unInitSDK()
        backend.stop()
    }

    @Test
    fun artistReplyReachesTheLoggedInFan() = runBlocking {
        val calls = BackendCalls(backend)
        val fanToken = calls.signIn("+821055550001")
        val channel = calls.call("POST", "api/chats/chatrooms", fanToken, """{"artist_id":1}""")["data"].asJsonObject["channel_name"].asString
        // Every ChatAPI request carries the fan's bearer token through this interceptor.
        val client = OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $fanToken").build()) }.build()
        val chatApi = Retrofit.Builder().baseUrl(backend.baseUrl() + "/v1/").client(client)
            .addConverterFactory(GsonConverterFactory.create()).build().create(ChatAPI::class.java)

        val sig = chatApi.getUserSig().body()!!.data!!
        val im = V2TIMManager.getInstance().apply { initSDK(RuntimeEnvironment.getApplication(), 1, V2TIMSDKConfig()) }
        val repo = SubscribeRepositoryImpl(im)
        // The login's first emission must be 0 paired with null.
        assertEquals(0 to null, repo.loadUserCredentials(sig.userId!!, sig.userSig!!).first())
        // Collection starts before the artist sends, so the reply can be caught.
        val received = async { repo.refreshToken(channel).first() }
        // runBlocking runs on one thread, so yield lets the async block run until refreshToken has
        // put its callback in callbackMap. Sending before that could let the reply go unheard.
        while (repo.callbackMap.isEmpty()) yield()

        val artistToken = calls.signIn("+821000000001", artist = true)
        calls.call("POST", "api/chats/$channel/send", artistToken, """{"text":"hello fan"}""")

        // Waits at most 5000 ms for the relayed message, then parses the string it delivered.
        val message = JsonParser.parseString(withTimeout(5000) { received.await() }).asJsonObject
        assertEquals("chat", message["channel_type"].asString)
        assertEquals("hello fan", message["message"].asJsonObject["text"].asString)
    }
}
