package com.zalvatec.bloomingtalk.hosts

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/** Test set-up against the backend stand-in: a signed-in fan or artist and plain calls with its token. */
class BackendCalls(private val backend: BackendServer) {
    private val http = OkHttpClient()

    fun call(method: String, path: String, token: String? = null, body: String? = null): JsonObject =
        send(method, path, token, body).second

    /** Calls as [token] (null before sign-in) with a JSON object of [body]; fails unless answered 200; returns `data`. */
    fun data(method: String, path: String, token: String?, body: Map<String, Any?>? = null): JsonElement {
        val json = body?.let { b -> JsonObject().apply { b.forEach { (k, v) -> add(k, Gson().toJsonTree(v)) } }.toString() }
        val (code, answer) = send(method, path, token, json)
        check(code == 200) { "$method $path: $code" }
        return answer["data"]
    }

    private fun send(method: String, path: String, token: String?, body: String?): Pair<Int, JsonObject> {
        val request = Request.Builder().url(backend.baseUrl() + "/v1/" + path)
            .method(method, (body ?: if (method == "GET") null else "").let { it?.toRequestBody("application/json".toMediaType()) })
            .apply { if (token != null) header("Authorization", "Bearer $token") }.build()
        http.newCall(request).execute().use { return it.code to JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /** Signs in by SMS (signing a new fan up as [name]); returns the session's token. */
    fun signIn(phone: String, artist: Boolean = false, name: String = "Fan"): String {
        call("POST", "api/auth/sms/send", body = """{"phone_number":"$phone","is_artist":$artist}""")
        val check = call("POST", "api/auth/sms/check",
            body = """{"phone_number":"$phone","code":"${backend.lastSmsCode(phone)}","device_uuid":"d1","is_artist":$artist}""")
        val info = check["data"].asJsonObject["user_info"]
        if (info != null && !info.isJsonNull) return info.asJsonObject["token"].asString
        return call("POST", "api/auth/sign-up", body = """{"phone_number":"$phone","name":"$name","tenant_name":"blooming",
            "device_uuid":"d1","birth_date":"1990-01-01","invitation_code":"BLOOM1"}""")["data"].asJsonObject["token"].asString
    }
}

/** Runs the main looper (view-model scope) until [done] holds, while the stand-in answers on its own threads. */
fun awaitMainLooper(what: String, seconds: Long = 10, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Ends a start: the app's Koin graph, the stand-in and the setting that points the app at it. */
fun stopStart(backend: BackendServer) {
    // A call a test left running keeps this static set for later tests (it hides home's prompt and in-app pushes).
    com.zalvatec.bloomingtalk.util.LocalizedStrings.isCalling = false
    stopKoin()
    backend.stop()
    System.clearProperty("bloomingtalk.server")
}
