/*
 * Checks mergeAndShuffle, using a fixed-seed Random, on overlapping whitelist, free-trial and
 * normal lists. Whitelist channels lead in their own order, every channel appears once, and a room
 * with an empty name is left out.
 */
package app.model

import app.model.ArtistDmRoom.RoomKind
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Test
import android.app.Application
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShuffledListBuilderTest {

    private fun room(channel: String, name: String = channel) =
        ArtistDmRoom(0, name, channel, null, DmLastMessage(1, "", null, false), 0, null)

    @Test
    fun eachChannelAppearsOnceAndWhitelistedFreeTrialIsRelabelled() {
        val page = ArtistDmPage(
            whitelist = listOf(room("w1"), room("w2"), room("w1")),
            freeTrial = listOf(room("w2"), room("f1"), room("nameless", name = "")),
            rooms = listOf(room("r1"), room("w1"), room("f1"), room("r2")),
            companion = null,
        )

        val merged = mergeAndShuffle(page, Random(1))

        assertEquals(listOf("w1", "w2"), merged.take(2).map { it.channelName })
        assertEquals(listOf(RoomKind.Whitelist, RoomKind.FreeTrial), merged.take(2).map { it.kind })
        assertEquals(setOf("f1", "r1", "r2"), merged.drop(2).map { it.channelName }.toSet())
        assertEquals(5, merged.size)
        assertEquals(RoomKind.FreeTrial, merged.first { it.channelName == "f1" }.kind)
        assertEquals(listOf("r1", "r2"), merged.filter { it.kind == RoomKind.Normal }.map { it.channelName })
    }
}
