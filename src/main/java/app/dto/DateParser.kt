package app.dto

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

// Tries a zoned date-time first, then a local one in the system zone, else the epoch.
fun parseDateTime(s: String?): ZonedDateTime =
    runCatching {
        // requireNotNull turns a null input into a failure, so null ends at the epoch.
        ZonedDateTime.parse(requireNotNull(s), DateTimeFormatter.ISO_DATE_TIME)
    }.getOrNull()
        ?: runCatching {
            // This reads strings with no offset or zone.
            LocalDateTime.parse(s, DateTimeFormatter.ISO_DATE_TIME)
                .atZone(ZoneId.systemDefault())
        }.getOrNull()
        ?: Instant.EPOCH.atZone(ZoneId.systemDefault())
