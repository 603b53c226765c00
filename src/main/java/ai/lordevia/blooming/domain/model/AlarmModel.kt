/*
 * A serializable read-only view of an alarm, with its due time, message, optional sender, repeat
 * days and voice URL; only channel can be reassigned.
 */
package ai.lordevia.blooming.domain.model

import java.io.Serializable
import java.time.ZonedDateTime

interface AlarmModel : Serializable {
    val id: Long
    val due: ZonedDateTime
    val message: String
    val artist: SenderModel?
    val repeatDays: List<Int>?
    var channel: String?
    val timezone: String
    val voiceUrl: String
}
