package util

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** Parses an ISO date-time with its offset; null when missing or unreadable. */
fun String?.toZonedDateTime(): ZonedDateTime? =
    this?.let { runCatching { ZonedDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME) }.getOrNull() }
