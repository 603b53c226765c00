/*
 * Forwards string lookups to LocalizedStrings using the Context receiver. It also compares chat
 * items either by calendar day or by sender plus minute, converting stored timestamps to local
 * time in the system zone.
 */
package com.zalvatec.bloomingtalk.util

import android.content.Context
import app.model.ChatItemModel
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

fun Context.getStoredString(
    fileName: String,
    key: String,
    keyReplacements: Map<String, String>? = null
): String? {
    // Both helpers pass the receiver as context and the file name as type, forwarding replacements
    // unchanged; they differ only in which LocalizedStrings loader they call.
    return LocalizedStrings.loadString(
        context = this,
        type = fileName,
        key = key,
        keyReplacements = keyReplacements
    )
}

fun Context.getStoredValue(
    fileName: String,
    key: String,
    keyReplacements: Map<String, String>? = null
): String? {
    return LocalizedStrings.loadValue(
        context = this,
        type = fileName,
        key = key,
        keyReplacements = keyReplacements
    )
}

fun isDifferentDate(x1: ChatItemModel?, x2: ChatItemModel?): Boolean {
    // A missing item counts as a different date; two items that both lack a timestamp compare
    // equal.
    if (x1 == null || x2 == null) return true

    // Comparing full localized date strings treats items as the same day exactly when they fall on
    // the same local calendar date.
    val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)
        .withLocale(LocalizedStrings.currentLocale())

    val x1Date = x1.timeStamp?.let { toLocalDateTime(it) }?.format(formatter)
    val x2Date = x2.timeStamp?.let { toLocalDateTime(it) }?.format(formatter)

    return x1Date != x2Date
}

fun isDifferentDateTime(x1: ChatItemModel?, x2: ChatItemModel?): Boolean {
    if (x1 == null || x2 == null) return true

    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH-mm")

    return when {
        // A change of sender counts as different regardless of time. Otherwise, items differ only
        // when their local times differ at minute precision.
        x1.sender?.id != x2.sender?.id -> true
        else -> x1.timeStamp?.let { toLocalDateTime(it) }?.format(formatter) !=
                x2.timeStamp?.let { toLocalDateTime(it) }?.format(formatter)
    }
}

fun toLocalDateTime(value: Long): LocalDateTime {
    // For example, 17000000000000000 becomes 1700000000000 ms; integer division drops any
    // remainder.
    val instant = Instant.ofEpochMilli(value / 10000) // 10000으로 나눠 밀리초로 변환
    return LocalDateTime.ofInstant(instant, ZoneId.systemDefault())
}
