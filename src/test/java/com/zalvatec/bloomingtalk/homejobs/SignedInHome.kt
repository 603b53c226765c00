package com.zalvatec.bloomingtalk.homejobs

import android.app.Application
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalvatec.bloomingtalk.start.AppDriver
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * A signed-in start: a fan signed up on the backend stand-in over its HTTP API, the session stored
 * where the app keeps it, and the app launched from the launcher onto the home screen. [api] reads
 * and changes the stand-in as that user, so tests check what the app's calls left there.
 */
class SignedInHome(val phone: String = "+821077770000", val name: String = "Bloomfan") {
    val backend = BackendServer().apply { start() }
    val app: Application = RuntimeEnvironment.getApplication()
    val driver = AppDriver(app)
    var token: String? = null
        private set

    init {
        System.setProperty("bloomingtalk.server", backend.baseUrl())
        post("api/auth/sms/send", "phone_number" to phone, "is_sign_in" to false, "is_artist" to false)
        post("api/auth/sms/check", "phone_number" to phone, "code" to backend.lastSmsCode(phone), "device_uuid" to "test-device")
        token = post(
            "api/auth/sign-up", "phone_number" to phone, "name" to name, "tenant_name" to "blooming",
            "device_uuid" to "test-device", "birth_date" to "2000-01-01",
        ).asJsonObject["token"].asString
        prefs().edit().putString("USER_TOKEN", token).commit()
        driver.launchLauncher()
        driver.awaitActivity("HomeActivity")
    }

    fun prefs() = app.getSharedPreferences("pref", Context.MODE_PRIVATE)

    /** Opens one of the app's screens the way its callers do, by class name and extras. */
    fun open(activity: String, vararg extras: Pair<String, Any>) {
        val intent = Intent().setClassName(app, "com.zalvatec.bloomingtalk.$activity")
        extras.forEach { (k, v) -> if (v is Long) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        driver.launch(intent)
    }

    fun post(path: String, vararg body: Pair<String, Any?>): JsonElement = api("POST", path, body.toMap())

    /** Calls the stand-in as the signed-in user (before sign-up, without a token) and returns `data`. */
    fun api(method: String, path: String, body: Map<String, Any?>? = null): JsonElement {
        val connection = URL("${backend.baseUrl()}/v1/$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            val json = JsonObject().apply { body.forEach { (k, v) -> add(k, Gson().toJsonTree(v)) } }
            connection.outputStream.use { it.write(json.toString().toByteArray()) }
        }
        check(connection.responseCode == 200) { "$method $path: ${connection.responseCode}" }
        return JsonParser.parseString(connection.inputStream.bufferedReader().readText()).asJsonObject["data"]
    }

    fun stop() {
        stopKoin()
        backend.stop()
        System.clearProperty("bloomingtalk.server")
    }
}
