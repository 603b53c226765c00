/*
 * Room DAO for alarm_table. It reads every alarm, and an insert with REPLACE overwrites any row
 * with the same primary key. Rows are deleted by artist id or all at once.
 */
package ai.lordevia.blooming.data.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ai.lordevia.blooming.data.model.room.AlarmEntity

@Dao
interface AlarmDao {
    @Query("SELECT * FROM alarm_table")
    suspend fun getAll(): List<AlarmEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(alarm: AlarmEntity)

    @Query("DELETE FROM alarm_table WHERE artistId = :artistId")
    suspend fun deleteByArtistId(artistId: Long)

    @Query("DELETE FROM alarm_table")
    suspend fun deleteAll()
}
