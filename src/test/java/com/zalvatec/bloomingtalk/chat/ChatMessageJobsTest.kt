/*
 * Runs a sent message through a reaction, its removal, a translation and a deletion using
 * ChatStandIn view models with no activity. One view model sends and another loads the history and
 * acts on the message by its timestamp. history() builds a third, fresh view model each time, so
 * its checks reflect what the server kept and not the acting view model's local state.
 */
package com.zalvatec.bloomingtalk.chat

import android.app.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A sent message gets an emoji reaction, a translation and is deleted, each kept by the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatMessageJobsTest {
    private val chat = ChatStandIn("+821055507778")

    @After
    fun stop() = chat.stop()

    /**
     * A new view model each call reloads from the server; deleted copies are dropped, so after the
     * delete the list is empty.
     */
    private fun history() = chat.normalChat().also { it.getHistory(chat.channel, 0) }.let { reader ->
        chat.await("the history") { reader.uiState.value.messages.confirmed().isNotEmpty() }
        reader.uiState.value.messages.confirmed().filter { it.text == "안녕하세요" && it.isDeleted != true }
    }

    @Test
    fun aMessageInTheHistoryIsReactedToTranslatedAndDeleted() {
        // The sender is separate, so vm below sees the message only through the loaded history.
        chat.normalChat().apply { normalChannel = chat.channel }.let { sender ->
            sender.sendChatInChannel("안녕하세요")
            chat.await("the send") { !sender.uiState.value.isSending }
        }
        val vm = chat.normalChat().apply { normalChannel = chat.channel; getHistory(chat.channel, 0) }
        val mine = { vm.uiState.value.messages.confirmed().single { it.text == "안녕하세요" } }
        chat.await("the history") { vm.uiState.value.messages.confirmed().isNotEmpty() }
        // The timestamp names the message in the emoji and delete calls.
        val ts = mine().timeStamp!!

        vm.sendEmoji(chat.channel, ts, "heart")
        chat.await("the reaction") { mine().emojiValue == "heart" }
        // The reaction is also in a fresh history from the server.
        assertEquals("heart", history().single().emojiValue)
        vm.deleteEmoji(chat.channel, ts)
        chat.await("the reaction removed") { mine().emojiValue == null }
        // The fresh history shows the reaction removed as well.
        assertEquals(null, history().single().emojiValue)

        vm.translate(mine())
        chat.await("the translation") { mine().translatedText != null }
        assertEquals("Hello", mine().translatedText)

        vm.deleteChat(chat.channel, ts)
        // Done when the server's history has no undeleted copy left.
        chat.await("the delete") { history().isEmpty() }
    }
}
