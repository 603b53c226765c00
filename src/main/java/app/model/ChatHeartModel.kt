/*
 * Holds a heart record's points, level, min–max range and its log entries, whose timestamps may be
 * null.
 */
package app.model

import java.time.ZonedDateTime

data class ChatHeartModel(val id: Long, val point: Long, val level: Int, val min: Long, val max: Long, val userName: String?, val logs: List<HeartLogModel>) {
    data class HeartLogModel(val point: Long, val timestamp: ZonedDateTime?, val type: String?)
}
