package stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL

/** Signs a fan up on the stand-in over its HTTP API (the SMS code from its log) and returns the session token. */
fun BackendServer.signUpFan(phone: String, name: String): String {
    fun post(path: String, vararg body: Pair<String, Any?>): JsonObject {
        val connection = URL("${baseUrl()}/v1/$path").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(Gson().toJson(body.toMap()).toByteArray()) }
        check(connection.responseCode == 200) { "POST $path: ${connection.responseCode}" }
        return JsonParser.parseString(connection.inputStream.bufferedReader().readText()).asJsonObject
    }
    post("api/auth/sms/send", "phone_number" to phone, "is_sign_in" to false, "is_artist" to false)
    post("api/auth/sms/check", "phone_number" to phone, "code" to lastSmsCode(phone), "device_uuid" to "test-device")
    return post(
        "api/auth/sign-up", "phone_number" to phone, "name" to name, "tenant_name" to "blooming",
        "device_uuid" to "test-device", "birth_date" to "2000-01-01",
    ).getAsJsonObject("data").get("token").asString
}
