package app.model

import java.time.ZonedDateTime

// 알람 아이템
data class Alarm2(
    val id: Long,
    val due: ZonedDateTime,
    val message: String,
    val repeatDays : List<Int>?,
    val timezone: String,
    val artist: Sender2?,
    val voiceUrl: String,
    var channel: String?,
)
