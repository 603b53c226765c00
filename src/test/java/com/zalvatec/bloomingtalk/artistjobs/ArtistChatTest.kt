package com.zalvatec.bloomingtalk.artistjobs

import app.chat.message.ChatMessage
import com.zalvatec.bloomingtalk.chat.viewmodel.ArtistChatViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The artist's reply in the 1:1 chat (ArtistChatViewModel from the app's Koin graph) reaches the fan's history. */
@RunWith(RobolectricTestRunner::class)
class ArtistChatTest {
    private val s = ArtistSession()

    @After
    fun stop() = s.stop()

    @Test
    fun theArtistsReplyReachesTheFansHistory() {
        val (fan, channel) = s.fan("+821077772222", "Replyfan")
        val vm = s.get<ArtistChatViewModel>()
        vm.sendFanCare(channel, "Thanks for writing, @@")
        s.await("the reply in the artist's chat") {
            vm.uiState.value.messages.any { it is ChatMessage.TempMessage && it.chatItem.text == "Thanks for writing, " }
        }
        val history = s.call(fan, "GET", "api/chats/chatrooms/$channel/history").asJsonObject["history"].asJsonArray
        assertTrue(history.toString(), history.any { it.toString().contains("Thanks for writing") })
        // The sent row is listed under the posted message's time (the answer's id).
        val sent = vm.uiState.value.messages.first { it is ChatMessage.TempMessage && it.chatItem.text == "Thanks for writing, " }
        assertEquals(history.last { "Thanks for writing" in it.toString() }.asJsonObject["timestamp"].asLong, sent.chatItem2?.timeStamp)
    }
}
