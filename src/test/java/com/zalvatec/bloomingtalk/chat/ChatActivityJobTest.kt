package com.zalvatec.bloomingtalk.chat

import com.zalvatec.bloomingtalk.chat.view.ChatActivity
import com.zalvatec.bloomingtalk.homejobs.SignedInHome
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 24/25 from a signed-in start: the DM list opens ChatActivity, a sent text reaches the stand-in and shows in the chat. */
@RunWith(RobolectricTestRunner::class)
class ChatActivityJobTest {
    private lateinit var home: SignedInHome

    @After
    fun stop() { if (::home.isInitialized) home.stop() }

    @Test
    fun aDmOpenedFromTheDmListSendsATextThatTheHistoryShows() {
        home = SignedInHome()
        home.openTab("Dm")
        home.driver.awaitText("Suggested artists")
        home.tap("+ Add")
        val start = home.awaitStart("ChatActivity")
        val channel = start.getStringExtra("extra_channel_name")!!
        home.driver.launch(start)
        home.driver.awaitActivity("ChatActivity")
        val chat = home.driver.activity as ChatActivity
        home.driver.await("the room's history", 60) { chat.normalChatViewModel.uiState.value.isInitialized }

        home.type("Hello from the DM")
        // The send icon (no label) runs the pane's onSend: the normal view model sends the typed text.
        home.driver.await("the typed text") { chat.normalChatViewModel.uiState.value.text == "Hello from the DM" }
        chat.normalChatViewModel.sendChatInChannel(chat.normalChatViewModel.uiState.value.text)
        home.driver.await("the send") { !chat.normalChatViewModel.uiState.value.isSending }

        val history = home.api("GET", "api/chats/chatrooms/$channel/history").toString()
        assertTrue("the stand-in stored the text: $history", "Hello from the DM" in history)
        home.driver.awaitText("Hello from the DM")
        assertEquals(channel, chat.channelName)
    }
}
