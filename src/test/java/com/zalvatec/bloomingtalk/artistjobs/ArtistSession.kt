package com.zalvatec.bloomingtalk.artistjobs

import android.app.Application
import android.content.Context
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * The artist build's signed-in start against the backend stand-in: a seeded artist signs in over the stand-in's SMS API
 * and the session is stored where the app keeps it (USER_TOKEN, USER_ID); view models come from the real
 * MainApplication's Koin graph. [fan] signs a fan up on the same stand-in, so both sides share its data.
 */
class ArtistSession(phone: String = "+821000000001") {
    val backend = BackendServer().apply { start() }
    val app: Application = RuntimeEnvironment.getApplication()
    val token: String
    val artistId: Long

    init {
        System.setProperty("bloomingtalk.server", backend.baseUrl())
        call(null, "POST", "api/auth/sms/send", mapOf("phone_number" to phone, "is_sign_in" to true, "is_artist" to true))
        val user = call(null, "POST", "api/auth/sms/check", mapOf("phone_number" to phone, "code" to backend.lastSmsCode(phone),
            "device_uuid" to "artist-device", "is_artist" to true)).asJsonObject["user_info"].asJsonObject
        token = user["token"].asString
        artistId = user["id"].asLong
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("USER_TOKEN", token).putLong("USER_ID", artistId).commit()
    }

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** Signs a fan up, opens their chat room with this artist and returns the fan's token and the room's channel. */
    fun fan(phone: String, name: String): Pair<String, String> {
        call(null, "POST", "api/auth/sms/send", mapOf("phone_number" to phone, "is_sign_in" to false, "is_artist" to false))
        call(null, "POST", "api/auth/sms/check", mapOf("phone_number" to phone, "code" to backend.lastSmsCode(phone), "device_uuid" to "fan-device"))
        val fanToken = call(null, "POST", "api/auth/sign-up", mapOf("phone_number" to phone, "name" to name, "tenant_name" to "blooming",
            "device_uuid" to "fan-device", "birth_date" to "2000-01-01")).asJsonObject["token"].asString
        return fanToken to call(fanToken, "POST", "api/chats/chatrooms", mapOf("artist_id" to artistId)).asJsonObject["channel_name"].asString
    }

    /** Calls the stand-in as [who] (a token; null before sign-in) and returns `data`. */
    fun call(who: String?, method: String, path: String, body: Map<String, Any?>? = null): JsonElement {
        val connection = URL("${backend.baseUrl()}/v1/$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        who?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(JsonObject().apply { body.forEach { (k, v) -> add(k, Gson().toJsonTree(v)) } }.toString().toByteArray()) }
        }
        check(connection.responseCode == 200) { "$method $path: ${connection.responseCode}" }
        return JsonParser.parseString(connection.inputStream.bufferedReader().readText()).asJsonObject["data"]
    }

    /** Runs the main looper (view-model scope) until [done] holds, while the stand-in answers on its own threads. */
    fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    fun stop() {
        stopKoin()
        backend.stop()
        System.clearProperty("bloomingtalk.server")
    }
}
