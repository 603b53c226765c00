package com.zalvatec.bloomingtalk.util

import android.content.Context

/* The stored-string lookup (getStoredString) under the names screens call on a context. */

fun Context.getStoredText(fileName: String, key: String, keyReplacements: Map<String, String>? = null): String? =
    getStoredString(fileName, key, keyReplacements)

fun Context.getLocalizedString(fileName: String, key: String, keyReplacements: Map<String, String>? = null): String? =
    getStoredString(fileName, key, keyReplacements)
