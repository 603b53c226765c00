/*
 * Turns a last DM message into a row preview and a timestamp into a bubble time label. Both read
 * ISO-8601 strings through parseInstant, so a missing or unparseable value acts like an absent
 * one.
 */
package com.zalvatec.bloomingtalk.dmlist

import app.model.DmLastMessage
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

// DM 리스트 1행의 프리뷰와 시각 라벨 매핑.

// 본문이 비어 있을 때 대체 문구를 고르는 contentType 값.
private const val CONTENT_IMAGE: Int = 2
private const val CONTENT_VIDEO: Int = 3
private const val CONTENT_VOICE: Int = 11
private const val CONTENT_MUSIC_CARD: Int = 12

/**
 * open_at 이 있고 아직 지나지 않았으면 Hidden, open_at 이 없고 삭제된 메시지면 Deleted,
 * 그 외에는 본문 또는 contentType 대체 문구.
 */
fun DmLastMessage.toPreview(nowMs: Long): DmPreview {
    // Non-empty text wins over contentType. An unknown contentType with empty text yields an empty
    // Text preview.
    val content = when {
        text.isNotEmpty() -> DmPreview.Text(text)
        contentType == CONTENT_IMAGE -> DmPreview.Photo
        contentType == CONTENT_VIDEO -> DmPreview.Video
        contentType == CONTENT_VOICE -> DmPreview.Voice
        contentType == CONTENT_MUSIC_CARD -> DmPreview.Music
        else -> DmPreview.Text("")
    }
    val openAtMs = parseInstant(openAt)
    if (openAtMs != null) {
        // This is checked before isDeleted, so a message with a parseable openAt never shows as
        // Deleted. isAfter is strict: now equal to openAt in milliseconds is still Hidden, and one
        // millisecond later shows the content.
        return if (Instant.ofEpochMilli(nowMs).isAfter(openAtMs)) content else DmPreview.Hidden
    }
    if (isDeleted) return DmPreview.Deleted
    return content
}

/**
 * lastAt(ISO8601) ↔ now(ms) → 말풍선 시각 라벨.
 * 미래이거나 같은 분이면 Now, 당일은 [timePattern], 어제는 Yesterday,
 * 같은 연도는 [thisYearPattern], 다른 연도는 [fullDatePattern].
 * lastAt 이 없거나(null) 파싱에 실패하면 null.
 */
fun resolveTimeLabel(
    lastAt: String?, nowMs: Long, zone: ZoneId, locale: Locale,
    timePattern: String, thisYearPattern: String, fullDatePattern: String,
): ChatTimeLabel? {
    val lastMs = parseInstant(lastAt) ?: return null
    val cal = lastMs.atZone(zone)
    // Both instants are moved into the same zone, so today and yesterday follow that zone's
    // calendar days.
    val currentCal = Instant.ofEpochMilli(nowMs).atZone(zone)
    // 미래이거나 같은 분에 발생 → Now.
    if (cal.isAfter(currentCal)
        || cal.truncatedTo(ChronoUnit.MINUTES) == currentCal.truncatedTo(ChronoUnit.MINUTES)
    ) {
        // Whole minutes are compared, not elapsed time. 10:15:59 against now 10:15:01 gives Now,
        // while 10:14:59 against now 10:15:00 gives a time label.
        return ChatTimeLabel.Now
    }
    return when {
        cal.toLocalDate() == currentCal.toLocalDate() ->
            ChatTimeLabel.Time(formatTime(cal, locale, timePattern))
        // This is checked before the year test, so 23:50 the previous day with now at 00:05 gives
        // Yesterday, even across a year boundary.
        cal.toLocalDate() == currentCal.toLocalDate().minusDays(1) ->
            ChatTimeLabel.Yesterday
        cal.year == currentCal.year ->
            ChatTimeLabel.Date(formatTime(cal, locale, thisYearPattern))
        else ->
            ChatTimeLabel.Date(formatTime(cal, locale, fullDatePattern))
    }
}

/** 사용자 로케일 패턴으로 zoned 시각/날짜를 포매팅. 패턴/로케일 조합 오류 시 LocalDate 포맷팅 폴백. */
private fun formatTime(cal: ZonedDateTime, locale: Locale, pattern: String): String =
    runCatching { DateTimeFormatter.ofPattern(pattern, locale).format(cal) }
        .getOrElse { cal.toLocalDate().toString() }

// ISO8601 instant 파싱 (실패 시 null 반환).
private fun parseInstant(s: String?): Instant? {
    if (s == null) return null
    return try {
        // Any exception from Instant.parse becomes null. resolveTimeLabel then returns no label,
        // and toPreview treats it as no openAt.
        Instant.parse(s)
    } catch (e: Throwable) {
        null
    }
}
