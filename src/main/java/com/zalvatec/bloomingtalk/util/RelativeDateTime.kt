/*
 * Turns an ISO-8601 timestamp into display text, picking a stored phrase or a stored date pattern
 * by how far the time lies from now. parseDateTime converts zoned and offset input into the device
 * zone, so that it can be compared with LocalDateTime.now(). relativeDateTimeText takes the first
 * matching bucket: same minute, today, yesterday, this year, or older.
 */
package com.zalvatec.bloomingtalk.util

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

/**
 * Parses an ISO-8601 date-time string (zoned, offset or local) into a [LocalDateTime] in the device's default zone.
 */
private fun parseDateTime(s: String): LocalDateTime? {
    if (s.isBlank()) return null
    var result = runCatching {
        ZonedDateTime.parse(s)
            .withZoneSameInstant(ZoneId.systemDefault())
            .toLocalDateTime()
    }
    if (result.isFailure) {
        result = runCatching {
            OffsetDateTime.parse(s)
                .atZoneSameInstant(ZoneId.systemDefault())
                .toLocalDateTime()
        }
    }
    if (result.isFailure) {
        // This last attempt reads the text as already local, with no zone conversion. If all three
        // parsers fail, the result is null.
        result = runCatching { LocalDateTime.parse(s) }
    }
    return result.getOrNull()
}

/** Returns a human-readable relative timestamp for [iso] (ISO-8601 date-time string). */
@Composable
fun relativeDateTimeText(iso: String): String {
    val context = LocalContext.current
    // Blank or unparseable input yields an empty string.
    val thenDateTime = parseDateTime(iso) ?: return ""
    var rtnString = ""
    val now = LocalDateTime.now()
    val locale = Locale(LocalizedStrings.languageCode())

    when {
        // This case is checked first, so a time in the current minute shows the stored phrase
        // rather than the same-day format. If that text is missing, the result stays empty.
        thenDateTime.truncatedTo(ChronoUnit.MINUTES) == now.truncatedTo(ChronoUnit.MINUTES) ->
            // 방금 → moments_timestamp_1
            getStoredText(context, "moments", "moments_timestamp_1")?.let { rtnString = it }

        thenDateTime.toLocalDate() == now.toLocalDate() -> {
            // 오늘 → timestamp_1 포맷
            val pattern = datePattern(context, "timestamp_1")
            val fmt = DateTimeFormatter.ofPattern(pattern, locale)
            rtnString = thenDateTime.format(fmt)
        }

        // Yesterday is tested only after today. A future time on a later date falls through to the
        // year checks.
        thenDateTime.toLocalDate() == now.toLocalDate().minusDays(1) -> {
            // 어제 → moments_timestamp_5
            getStoredText(context, "moments", "moments_timestamp_5")?.let { rtnString = it }
        }

        thenDateTime.year == now.year -> {
            // 올해 → timestamp_6 포맷
            val pattern = datePattern(context, "timestamp_6")
            val fmt = DateTimeFormatter.ofPattern(pattern, locale)
            rtnString = thenDateTime.format(fmt)
        }

        else -> {
            // 그 외 → timestamp_4 포맷
            val pattern = datePattern(context, "timestamp_4")
            val fmt = DateTimeFormatter.ofPattern(pattern, locale)
            rtnString = thenDateTime.format(fmt)
        }
    }

    return rtnString
}

/** Retrieves a datetime format pattern from localized storage. */
private fun datePattern(context: Context, key: String): String {
    // A missing key falls back to yyyy.MM.dd, so formatting still yields a date.
    return getStoredText(context, "dm", key) ?: "yyyy.MM.dd"
}
