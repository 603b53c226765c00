/*
 * Checks how ArtistChatRoomsResponse.toBundle filters and fills rooms. The room helper fixes every
 * field except the id, the channel and the two image fields.
 */
package app.mapper

import app.dto.ArtistChatRoomsResponse
import app.dto.ArtistChatRoomsResponse.ChatRoom
import app.model.DmLastMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import android.app.Application
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PayloadMapperTest {

    private fun room(id: Long?, channel: String?, image: String? = null, imageUrl: String? = null) =
        ChatRoom(id, "name$id", channel, image, imageUrl, listOf("first.png"), null, null, null)

    @Test
    fun roomsWithoutChannelOrIdAreDroppedAndFirstNonBlankImageIsUsed() {
        // Room 2 has an empty channel and room 3 a null id, so only c1 stays. Its blank image
        // gives way to imageUrl, and its last message comes out as DmLastMessage(0, "", null,
        // false). The null whitelist becomes empty, and the companion with an empty channel
        // becomes null.
        val page = ArtistChatRoomsResponse(
            rooms = listOf(room(1, "c1", image = " ", imageUrl = "url.png"), room(2, ""), room(null, "c3")),
            whitelist = null,
            freeTrial = null,
            companion = ArtistChatRoomsResponse.CompanionRoom(channelName = "", lastMessage = null),
        ).toBundle()!!

        assertEquals(listOf("c1"), page.rooms.map { it.channelName })
        assertEquals("url.png", page.rooms[0].imageUrl)
        assertEquals(DmLastMessage(0, "", null, false), page.rooms[0].lastMessage)
        assertEquals(emptyList<Any>(), page.whitelist)
        assertNull(page.companion)
    }
}
