package app.util

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** Parses an ISO date-time and shows it in Seoul time; null when missing or unreadable. */
fun String?.toZoneSeoulDate(): ZonedDateTime? =
    this?.let { runCatching { ZonedDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME) }.getOrNull() }
        ?.withZoneSameInstant(ZoneId.of("Asia/Seoul"))
