package com.zalvatec.bloomingtalk.artistjobs

import android.app.Application
import android.content.Context
import com.google.gson.JsonElement
import com.zalvatec.bloomingtalk.hosts.BackendCalls
import com.zalvatec.bloomingtalk.hosts.awaitMainLooper
import com.zalvatec.bloomingtalk.hosts.stopStart
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendServer

/**
 * The artist build's signed-in start against the backend stand-in: a seeded artist signs in over the stand-in's SMS API
 * and the session is stored where the app keeps it (USER_TOKEN, USER_ID); view models come from the real
 * MainApplication's Koin graph. [fan] signs a fan up on the same stand-in, so both sides share its data.
 */
class ArtistSession(phone: String = "+821000000001") {
    val backend = BackendServer().apply { start() }
    private val calls = BackendCalls(backend)
    val app: Application = RuntimeEnvironment.getApplication()
    val token: String
    val artistId: Long

    init {
        System.setProperty("bloomingtalk.server", backend.baseUrl())
        token = calls.signIn(phone, artist = true)
        artistId = call(token, "GET", "api/users/me").asJsonObject["user"].asJsonObject["id"].asLong
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("USER_TOKEN", token).putLong("USER_ID", artistId).commit()
    }

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** Signs a fan up, opens their chat room with this artist and returns the fan's token and the room's channel. */
    fun fan(phone: String, name: String): Pair<String, String> {
        val fanToken = calls.signIn(phone, name = name)
        return fanToken to call(fanToken, "POST", "api/chats/chatrooms", mapOf("artist_id" to artistId)).asJsonObject["channel_name"].asString
    }

    /** Calls the stand-in as [who] (a token; null before sign-in) and returns `data`. */
    fun call(who: String?, method: String, path: String, body: Map<String, Any?>? = null): JsonElement = calls.data(method, path, who, body)

    fun await(what: String, seconds: Long = 10, done: () -> Boolean) = awaitMainLooper(what, seconds, done)

    fun stop() = stopStart(backend)
}
