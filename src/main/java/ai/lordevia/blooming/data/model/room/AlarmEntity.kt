package ai.lordevia.blooming.data.model.room

/**
 * Each artist's alarms are stored together as one JSON string, keyed by artistId.
 */
data class AlarmEntity(
    val artistId: Long,
    val alarmListJson: String
)
