package com.zalvatec.bloomingtalk.chat

import android.app.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The fan chat's send goes through the real use cases and repositories and comes back in the history. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NormalChatSendTest {
    private val chat = ChatStandIn()

    @After
    fun stop() = chat.stop()

    @Test
    fun sentTextComesBackInTheHistoryAndABlankOneIsNotSent() {
        val sender = chat.normalChat().apply { normalChannel = chat.channel }
        // Only spaces: refused at once, with no sending state and no message added.
        sender.sendChatInChannel("   ")
        assertTrue("a blank text makes no send", !sender.uiState.value.isSending && sender.uiState.value.messages.isEmpty())
        sender.sendChatInChannel("Hello Haneul")
        // isSending is already true right after the call, before the looper has run.
        assertTrue(sender.uiState.value.isSending)
        chat.await("the send") { !sender.uiState.value.isSending }
        assertEquals(listOf("Hello Haneul"), sender.uiState.value.messages.confirmed().map { it.text })

        // A fresh reader, so the texts come from the server and not the sender's state.
        val reader = chat.normalChat()
        reader.getHistory(chat.channel, 0)
        val texts = { reader.uiState.value.messages.confirmed().map { it.text } }
        chat.await("the history") { texts().isNotEmpty() }
        assertEquals("Hello Haneul", texts().last())
        // Exactly one text is blank or the sent one, so the server got no blank message and the
        // sent text only once.
        assertEquals("the blank text never reached the server", 1, texts().count { it.isNullOrBlank() || it == "Hello Haneul" })
    }
}
