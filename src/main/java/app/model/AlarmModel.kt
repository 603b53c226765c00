package app.model

import java.time.ZonedDateTime

// 알람 아이템
data class AlarmModel(
    val id: Long,
    val due: ZonedDateTime,
    val message: String,
    val repeatDays : List<Int>?,
    val timezone: String,
    val artist: SenderModel?,
    val voiceUrl: String,
    var channel: String?,
)
