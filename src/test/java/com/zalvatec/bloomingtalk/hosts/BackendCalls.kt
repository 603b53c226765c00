package com.zalvatec.bloomingtalk.hosts

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import stubs.backend.BackendServer

/** Test set-up against the backend stand-in: a signed-in fan or artist and plain calls with its token. */
class BackendCalls(private val backend: BackendServer) {
    private val http = OkHttpClient()

    fun call(method: String, path: String, token: String? = null, body: String? = null): JsonObject {
        val request = Request.Builder().url(backend.baseUrl() + "/v1/" + path)
            .method(method, body?.toRequestBody("application/json".toMediaType()))
            .apply { if (token != null) header("Authorization", "Bearer $token") }.build()
        http.newCall(request).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /** Signs in by SMS (signing a new fan up); returns the session's token. */
    fun signIn(phone: String, artist: Boolean = false): String {
        call("POST", "api/auth/sms/send", body = """{"phone_number":"$phone","is_artist":$artist}""")
        val check = call("POST", "api/auth/sms/check",
            body = """{"phone_number":"$phone","code":"${backend.lastSmsCode(phone)}","device_uuid":"d1","is_artist":$artist}""")
        val info = check["data"].asJsonObject["user_info"]
        if (info != null && !info.isJsonNull) return info.asJsonObject["token"].asString
        return call("POST", "api/auth/sign-up", body = """{"phone_number":"$phone","name":"Fan","tenant_name":"blooming",
            "device_uuid":"d1","birth_date":"1990-01-01","invitation_code":"BLOOM1"}""")["data"].asJsonObject["token"].asString
    }
}
