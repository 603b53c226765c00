package com.zalvatec.bloomingtalk.util

import android.content.Context

/*
 * The stored-string lookups called with the context as the first argument, for callers that do
 * not use the receiver form in DateUtils.
 */

fun getStoredString(context: Context, fileName: String, key: String, keyReplacements: Map<String, String>? = null): String? =
    context.getStoredString(fileName, key, keyReplacements)

fun getStoredValue(context: Context, fileName: String, key: String, keyReplacements: Map<String, String>? = null): String? =
    context.getStoredValue(fileName, key, keyReplacements)

fun getStoredText(context: Context, fileName: String, key: String, keyReplacements: Map<String, String>? = null): String? =
    context.getStoredText(fileName, key, keyReplacements)

fun getLocalizedString(context: Context, fileName: String, key: String, keyReplacements: Map<String, String>? = null): String? =
    context.getLocalizedString(fileName, key, keyReplacements)
