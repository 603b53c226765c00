/*
 * Time helpers for chat items: a stored timestamp becomes a local date-time, and two comparisons
 * decide whether two items differ by minute or by date.
 */
package com.zalvatec.bloomingtalk.util

import ai.lordevia.blooming.domain.model.ChatItemModel
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * Divides by 10,000, reads the quotient as epoch milliseconds and converts it in the device's
 * default zone.
 */
fun Long.toLocalDateTime(): LocalDateTime {
    val instant = Instant.ofEpochMilli(this / 10_000)
    val zoneId = ZoneId.systemDefault()
    return LocalDateTime.ofInstant(instant, zoneId)
}

/**
 * True if either item is null or the senders differ; otherwise compares to the minute, so two null
 * timestamps count as equal.
 */
fun ChatItemModel?.hasDifferentTimeThan(other: ChatItemModel?) : Boolean {
    if (this == null || other == null) return true
    val timePattern = "yyyy-MM-dd HH-mm"
    val formatter = DateTimeFormatter.ofPattern(timePattern)
    return if (this.sender?.id == other.sender?.id) {
        this.timeStamp?.toLocalDateTime()?.format(formatter) != other.timeStamp?.toLocalDateTime()?.format(formatter)
    } else true
}

fun ChatItemModel?.hasDifferentDateThan(other: ChatItemModel?) : Boolean {
    if (this == null || other == null) return true
    val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL).withLocale(Locale.getDefault())
    return this.timeStamp?.toLocalDateTime()?.format(formatter) != other.timeStamp?.toLocalDateTime()?.format(formatter)
}
