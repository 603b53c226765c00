package com.zalvatec.bloomingtalk.me

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** Resolve `{"zh": "...", "en": "..."}` blobs to a single string. */
fun localize(raw: String, language: String): String {
    // Malformed JSON, non-objects, or a missing "zh" or "en" key all fall back to raw.
    val json = runCatching { JsonParser.parseString(raw) as? JsonObject }
        .getOrNull()
        ?.takeIf { it.has("zh") && it.has("en") }

    // For example, "zh-TW" selects zh, while any other tag such as "fr" selects en.
    val text = json
        ?.get(if (language.startsWith("zh")) "zh" else "en")
        ?.let { el -> if (el.isJsonPrimitive) el.asString else raw }
        ?: raw

    // A blank translation falls back to the raw input; blank input renders as "-".
    return (text.takeIf { it.isNotBlank() } ?: raw).takeIf { it.isNotBlank() } ?: "-"
}
