/*
 * Builds the one-line call summary: parseDateTime turns a server time string into a local
 * date-time, and formatDateTimeLine joins date, time and a short duration with bullets, taking
 * patterns and unit suffixes from stored strings and falling back to fixed patterns.
 */
package com.zalvatec.bloomingtalk.fancall.view

import android.content.Context
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.getStoredString as getStoredFormatString
import com.zalvatec.bloomingtalk.util.getStoredString
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

object CallTimeFormats {
// 통화 시간을 짧은 단위 표기(시·분·초)로 포맷팅
private fun formatDuration(context: Context, seconds: Int): String {
    val hours = seconds / 3600
    val minutes = (seconds % 3600) / 60
    val secs = seconds % 60

    val hrShort = context.getStoredString("public", "num_hours_short") ?: ""
    val minShort = context.getStoredString("public", "num_minutes_short") ?: ""
    val secShort = context.getStoredString("public", "num_seconds_short") ?: ""

    // Only the two largest units appear: 3725 seconds gives hours 1, minutes 2 and secs 5, so the
    // 5 seconds are dropped; a missing suffix becomes empty.
    return when {
        hours > 0 -> "$hours$hrShort $minutes$minShort"
        minutes > 0 -> "$minutes$minShort $secs$secShort"
        else -> "$secs$secShort"
    }
}

fun formatDateTimeLine(context: Context, dt: LocalDateTime?, sec: Int?): String {
    val loc = LocalizedStrings.currentLocale()

    val dateFormatPattern = context.getStoredFormatString("timestamp", "timestamp_3") ?: "yyyy.M.d(E)"
    val timeFormatPattern = context.getStoredFormatString("timestamp", "timestamp_1") ?: "a hh:mm"

    val parts = mutableListOf<String>()
    dt?.let {
        parts.add(it.format(DateTimeFormatter.ofPattern(dateFormatPattern, loc)))
        parts.add(it.format(DateTimeFormatter.ofPattern(timeFormatPattern, loc)))
    }

    // A zero or negative duration is left out, and with no date and no positive duration the
    // result is an empty string.
    sec?.let { if (it > 0) parts.add(formatDuration(context, it)) }
    return parts.joinToString(" • ")
}

fun parseDateTime(s: String?): LocalDateTime? {
    if (s == null) return null
    // Strings with an offset or zone are shifted to the device zone first; otherwise the string is
    // read as a plain local date-time, and null comes back when both fail.
    return runCatching {
        ZonedDateTime.parse(s).withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
    }.recoverCatching {
        LocalDateTime.parse(s)
    }.getOrNull()
}
}
