package com.zalvatec.bloomingtalk.moments

import android.content.Context
import com.google.gson.JsonObject
import com.zalvatec.bloomingtalk.hosts.BackendCalls
import com.zalvatec.bloomingtalk.hosts.awaitMainLooper
import com.zalvatec.bloomingtalk.hosts.stopStart
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendServer

/**
 * A signed-in fan of the real MainApplication (its Koin graph, prefs and Retrofit) against the
 * backend stand-in, following the seeded artist 1 who has posted one moment. View models come
 * from the app's own DI, so they are joined as the screens get them.
 */
class MomentsStart {
    val backend = BackendServer().apply { start() }
    val calls = BackendCalls(backend)
    val fanToken: String
    val artistToken: String
    val fanId: Long
    val momentId: Long

    init {
        System.setProperty("bloomingtalk.server", backend.baseUrl())
        fanToken = calls.signIn("+821055501111")
        artistToken = calls.signIn("+821000000001", artist = true)
        calls.call("POST", "api/chats/chatrooms", fanToken, """{"artist_id":1}""")
        calls.call("POST", "api/moments", artistToken, """{"text":"Hello from Haneul"}""")
        fanId = calls.call("GET", "api/users/me", fanToken)["data"].asJsonObject["user"].asJsonObject["id"].asLong
        momentId = api("GET", "api/moments")["moments"].asJsonArray[0].asJsonObject["id"].asLong
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
            .putString("USER_TOKEN", fanToken).putLong("USER_ID", fanId).commit()
    }

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** Calls the stand-in as the fan (or with [token]) and returns `data`. */
    fun api(method: String, path: String, body: String? = null, token: String = fanToken): JsonObject =
        calls.call(method, path, token, body)["data"].asJsonObject

    fun await(what: String, seconds: Long = 10, done: () -> Boolean) = awaitMainLooper(what, seconds, done)

    fun stop() = stopStart(backend)
}
