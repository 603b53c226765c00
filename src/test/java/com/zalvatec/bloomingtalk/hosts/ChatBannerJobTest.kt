/*
 * Each test gets a fresh signed-in home and a chat room with artist 1, both built in field
 * initializers. JUnit makes a new instance per test, so every test starts over. A message stored
 * on the backend is wrapped the way the IM relay sends it, as a chat channel_type plus the
 * message. It is then handed to ChatManager's receiveMessage on the home activity seen as a
 * ChatHost. An artist's reply must show as the banner; the fan's own message must not.
 */
package com.zalvatec.bloomingtalk.hosts

import com.google.gson.JsonObject
import com.zalvatec.bloomingtalk.chat.ChatHost
import com.zalvatec.bloomingtalk.homejobs.SignedInHome
import com.zalvatec.bloomingtalk.util.ChatManager
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** An artist's message relayed over IM shows on the home screen as the in-app banner. */
@RunWith(RobolectricTestRunner::class)
class ChatBannerJobTest {
    private val home = SignedInHome()
    private val channel = home.post("api/chats/chatrooms", "artist_id" to 1).asJsonObject["channel_name"].asString

    @After
    fun tearDown() = home.stop()

    /** The artist replies on the stand-in; the IM relay hands the app that stored message. */
    private fun relayedReply(text: String): String {
        // The artist signs in as an artist with a separate phone number, and its token sends the
        // reply.
        val artist = BackendCalls(home.backend).signIn("+821000000001", artist = true)
        BackendCalls(home.backend).call("POST", "api/chats/$channel/send", artist, """{"text":"$text"}""")
        // The last history entry is the message just sent, in the form the backend stored it.
        val stored = home.api("GET", "api/chats/chatrooms/$channel/history").asJsonObject["history"].asJsonArray.last()
        return JsonObject().apply { addProperty("channel_type", "chat"); add("message", stored) }.toString()
    }

    @Test
    fun artistReplyShowsTheBanner() {
        val json = relayedReply("hello fan")
        // receiveMessage is an extension declared inside ChatManager, so it is only reachable
        // within with(ChatManager).
        with(ChatManager) { (home.driver.activity as ChatHost).receiveMessage(json) }
        home.driver.awaitText("hello fan")
    }

    @Test
    fun ownMessageShowsNoBanner() {
        home.post("api/chats/$channel/send", "text" to "my own words")
        val stored = home.api("GET", "api/chats/chatrooms/$channel/history").asJsonObject["history"].asJsonArray.last()
        val json = JsonObject().apply { addProperty("channel_type", "chat"); add("message", stored) }.toString()
        with(ChatManager) { (home.driver.activity as ChatHost).receiveMessage(json) }
        // Gives the main looper a second to show any banner, so the absence check below is not
        // passing just because nothing has run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(home.driver.texts().any { "my own words" in it })
    }
}
