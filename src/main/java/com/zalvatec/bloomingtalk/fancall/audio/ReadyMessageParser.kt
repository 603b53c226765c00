package com.zalvatec.bloomingtalk.fancall.audio

import com.google.gson.Gson
import com.google.gson.JsonObject

private val gson = Gson()

/**
 * Detects the server's session-ready signal on the call WebSocket: a JSON frame
 * carrying `"ready": true` or `"type": "session_ready"`.
 */
fun isReadyMessage(text: String): Boolean {
    // The prefix test skips parsing for non-object frames; parse errors yield false.
    if (!text.trim().startsWith("{")) return false
    val json = runCatching { gson.fromJson(text, JsonObject::class.java) }.getOrNull() ?: return false

    val ready = json.get("ready")
    // Only a JSON boolean true counts; the string "true" does not.
    if (ready != null && ready.isJsonPrimitive && ready.asJsonPrimitive.isBoolean && ready.asBoolean) {
        return true
    }

    val type = json.get("type")
    return type != null && type.isJsonPrimitive && type.asString == "session_ready"
}
