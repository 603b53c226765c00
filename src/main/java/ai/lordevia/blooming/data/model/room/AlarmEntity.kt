/*
 * Stores one row per artist id, with its alarm list as a JSON string.
 */
package ai.lordevia.blooming.data.model.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "alarm_table")
data class AlarmEntity(
    @PrimaryKey val artistId: Long,
    val alarmListJson: String
)
