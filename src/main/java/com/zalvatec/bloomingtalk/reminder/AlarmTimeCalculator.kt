package com.zalvatec.bloomingtalk.reminder

import java.time.DayOfWeek
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.TemporalAdjusters

/**
 * Returns the earliest upcoming occurrence of [dueTime]'s clock time on one of [dayOfWeeks]
 * (ISO day numbers), or [dueTime] itself when no weekday applies.
 */
fun nextAlarmMillis(
    dayOfWeeks: List<Int>,
    dueTime: ZonedDateTime,
    now: ZonedDateTime = ZonedDateTime.now(ZoneId.systemDefault()),
): Long {
    if (dayOfWeeks.isEmpty()) return dueTime.toInstant().toEpochMilli()

    // Occurrences less than a minute away roll to next week. With now at 09:00:30 and a 09:01
    // alarm, 09:01:00 is before 09:01:30, so it moves seven days.
    val earliest = now.plusMinutes(1)
    val clock = dueTime.withZoneSameInstant(now.zone)
    val candidates = dayOfWeeks.distinct().mapNotNull { day ->
        val dayOfWeek = runCatching { DayOfWeek.of(day) }.getOrNull() ?: return@mapNotNull null
        var next = now.with(TemporalAdjusters.nextOrSame(dayOfWeek))
            .withHour(clock.hour)
            .withMinute(clock.minute)
            .withSecond(0)
            .withNano(0)
        if (next.isBefore(earliest)) next = next.plusWeeks(1)
        next
    }

    return (candidates.minOrNull()?.toInstant() ?: dueTime.toInstant()).toEpochMilli()
}
