package com.zalvatec.bloomingtalk.chat

import android.content.Intent
import com.zalvatec.bloomingtalk.chat.view.ChatActivity
import com.zalvatec.bloomingtalk.homejobs.SignedInHome
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 24/25 from a signed-in start: ChatActivity opened as the DM list opens it, a sent text reaches the stand-in and shows in the chat. */
@RunWith(RobolectricTestRunner::class)
class ChatActivityJobTest {
    private lateinit var home: SignedInHome

    @After
    fun stop() { if (::home.isInitialized) home.stop() }

    @Test
    fun aDmOpenedFromTheDmListSendsATextThatTheHistoryShows() {
        home = SignedInHome()
        // The room the DM list's "+ Add" creates, then ChatActivity's start intent as DmListTab builds it.
        val artist = home.api("GET", "api/users/artists/search?text=Haneul").asJsonObject["artists"].asJsonArray[0].asJsonObject["id"].asLong
        val room = home.post("api/chats/chatrooms", "artist_id" to artist).asJsonObject
        val channel = room["channel_name"].asString
        home.driver.launch(
            Intent().setClassName(home.app, "com.zalvatec.bloomingtalk.chat.view.ChatActivity")
                .putExtra("extra_channel_name", channel)
                .putExtra("extra_is_create_chat", false)
                .putExtra("extra_is_first_chat", room["is_onboarding"].asBoolean)
        )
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
        // The chat list renders these messages (the Robolectric screen dump does not reach the lazy list's rows).
        home.driver.await("the text in the chat") { "Hello from the DM" in chat.normalChatViewModel.uiState.value.messages.confirmed().map { it.text } }
        assertEquals(channel, chat.channelName)
    }
}
