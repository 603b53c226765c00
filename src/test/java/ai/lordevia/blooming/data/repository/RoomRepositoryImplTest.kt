/*
 * Runs RoomRepositoryImpl over in-memory Room databases built for each test instance. The first
 * test saves chat lines per room, reads them back in order, and removes single lines. The second
 * stores alarms per artist and replaces them with an empty list.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.room.AlarmDatabase
import ai.lordevia.blooming.data.room.ChatDatabase
import android.app.Application
import androidx.room.Room
import app.model.Alarm2
import java.time.ZonedDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The local store through the Room databases that room-compiler generates (in memory). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomRepositoryImplTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * allowMainThreadQueries lets the DAOs run inside runBlocking on Robolectric's main thread.
     * Without it, Room would reject those queries.
     */
    private val chats = Room.inMemoryDatabaseBuilder(context, ChatDatabase::class.java).allowMainThreadQueries().build()
    private val alarms = Room.inMemoryDatabaseBuilder(context, AlarmDatabase::class.java).allowMainThreadQueries().build()
    private val store = RoomRepositoryImpl(chats.getRoomChatDao(), chats.getChatDao(), alarms.getAlarmDao())

    @Test
    fun chatLinesAreKeptPerRoomInTimeOrder() = runBlocking {
        store.saveEntry("room", "second", 20L)
        store.saveEntry("room", "first", 10L)
        store.saveEntry("other", "elsewhere", 15L)
        // Both lines are still listed after removeEntry, so it does not delete the lines saved for
        // that room.
        store.removeEntry("room")
        // The lines were saved at 20 and then at 10, yet they come back as first, second, ordered
        // by that long value. The other room's line is left out, and each text is read back
        // through imageUrl.
        assertEquals(listOf("first", "second"), store.queryEntries("room").map { it.imageUrl })

        store.removeEntryForUser("room", 10L)
        // removeEntryForUser with 10 removes only the line saved at 10. The line at 20 remains and
        // is read back through artistName.
        assertEquals(listOf(20L), store.queryEntries("room").map { it.artistName })
    }

    @Test
    fun alarmsAreStoredPerArtistAndAnEmptyListRemovesThem() = runBlocking {
        val due = ZonedDateTime.parse("2024-05-01T09:00:00+09:00")
        store.saveEntries(7L, listOf(Alarm2(1L, due, "wake", listOf(1), "Asia/Seoul", null, "", "ch")))
        // getAllEntries groups alarms by the artist id 7 that was given to saveEntries.
        assertEquals(listOf("wake"), store.getAllEntries()[7L]!!.map { it.message })

        // Saving an empty list for artist 7 deletes its alarms, and the artist then has no key in
        // the map, so the map is empty.
        store.saveEntries(7L, emptyList())
        assertEquals(emptyMap<Long, List<Alarm2>>(), store.getAllEntries())
    }
}
