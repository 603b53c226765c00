/*
 * Room database at schema version 1 holding only AlarmEntity, reached through getAlarmDao.
 */
package ai.lordevia.blooming.data.room

import androidx.room.Database
import androidx.room.RoomDatabase
import ai.lordevia.blooming.data.model.room.AlarmEntity

@Database(entities = [AlarmEntity::class], version = 1)
abstract class AlarmDatabase : RoomDatabase() {
    abstract fun getAlarmDao(): AlarmDao
}
