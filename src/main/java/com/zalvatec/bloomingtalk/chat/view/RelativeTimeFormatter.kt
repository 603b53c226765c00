/*
 * Turns a zoned ISO-8601 timestamp into a localized past-time phrase using ICU's
 * RelativeDateTimeFormatter in the app's current locale. The largest unit whose threshold the age
 * reaches is used, with months fixed at 30 days and years at 365, and counts are truncated. Any
 * failure, such as an unparsable string, yields an empty string.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.icu.text.RelativeDateTimeFormatter
import android.icu.util.ULocale
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import java.time.ZonedDateTime

fun formatRelativeTime(dateStr: String): String {
    return runCatching {
        val dateTime = ZonedDateTime.parse(dateStr)
        // The age is measured against the device clock, so the same input gives different output
        // over time.
        val now = System.currentTimeMillis()
        val past = dateTime.toInstant().toEpochMilli()
        val diffMillis = now - past

        val formatter = RelativeDateTimeFormatter.getInstance(
            ULocale.forLanguageTag(LocalizedStrings.currentLocale().toLanguageTag())
        )
        when {
            // Under a minute the count is at least 1, so 400ms shows 1 second; a future timestamp
            // gives a negative difference and lands here as 1 second too.
            diffMillis < MINUTE -> formatter.format(
                (diffMillis / SECOND).coerceAtLeast(1L).toDouble(),
                RelativeDateTimeFormatter.Direction.LAST, // 과거만 표현
                RelativeDateTimeFormatter.RelativeUnit.SECONDS
            )
            diffMillis < HOUR -> formatter.format(
                (diffMillis / MINUTE).toDouble(),
                RelativeDateTimeFormatter.Direction.LAST,
                RelativeDateTimeFormatter.RelativeUnit.MINUTES
            )
            diffMillis < DAY -> formatter.format(
                (diffMillis / HOUR).toDouble(),
                RelativeDateTimeFormatter.Direction.LAST,
                RelativeDateTimeFormatter.RelativeUnit.HOURS
            )
            // Ages from one day up to 29 days show in days.
            diffMillis < MONTH -> formatter.format(
                (diffMillis / DAY).toDouble(),
                RelativeDateTimeFormatter.Direction.LAST,
                RelativeDateTimeFormatter.RelativeUnit.DAYS
            )
            // Example: 45 days reaches MONTH but not YEAR, and 45 / 30 = 1 gives 1 month; 400 days
            // gives 1 year.
            diffMillis < YEAR -> formatter.format(
                (diffMillis / MONTH).toDouble(),
                RelativeDateTimeFormatter.Direction.LAST,
                RelativeDateTimeFormatter.RelativeUnit.MONTHS
            )
            else -> formatter.format(
                (diffMillis / YEAR).toDouble(),
                RelativeDateTimeFormatter.Direction.LAST,
                RelativeDateTimeFormatter.RelativeUnit.YEARS
            )
        }
    }.getOrDefault("")
}

/**
 * SECOND is a Long, so every product below stays in Long; YEAR is about 3.15e10 ms, beyond Int's
 * range.
 */
private const val SECOND = 1000L
private const val MINUTE = 60 * SECOND
private const val HOUR = 60 * MINUTE
private const val DAY = 24 * HOUR
private const val MONTH = 30 * DAY
private const val YEAR = 365 * DAY
