package app.model

import java.time.ZonedDateTime

// 알람 아이템
data class Alarm2(
    override val id: Long,
    override val due: ZonedDateTime,
    override val message: String,
    override val repeatDays : List<Int>?,
    override val timezone: String,
    override val artist: Sender2?,
    override val voiceUrl: String,
    override var channel: String?,
) : ai.lordevia.blooming.domain.model.AlarmModel
