package com.zalvatec.bloomingtalk.artistjobs

import com.zalvatec.bloomingtalk.BuildConfig
import com.zalvatec.bloomingtalk.chat.artist.ArtistChatActivity
import com.zalvatec.bloomingtalk.start.AppDriver
import org.junit.After
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * In the artist build (`-Dartist`), from the launcher: a fan's message (sent as the fan build sends it)
 * reaches the inbox tab the home screen hosts; opening the fan's room there starts ArtistChatActivity with the
 * message and a reply draft for it, and the reply typed there reaches the fan's chat history on the same stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ArtistInboxChatJobTest {
    private val s = ArtistSession()

    @After
    fun stop() = s.stop()

    @Test
    fun theFansMessageOpensFromTheInboxAndTheReplyReachesTheFan() {
        assumeTrue("the inbox tab is the artist build's", BuildConfig.IS_ARTIST)
        val (fan, channel) = s.fan("+821077773333", "Chatfan")
        s.call(fan, "POST", "api/chats/$channel/send", mapOf("text" to "Hi from a fan", "content_type" to 0))
        val driver = AppDriver(s.app)
        driver.launchLauncher()
        driver.await("HomeActivity", 90) { driver.activity.javaClass.simpleName == "HomeActivity" }
        driver.click("DM")
        driver.awaitText("Hi from a fan")
        driver.click("Chatfan")
        driver.awaitActivity("ArtistChatActivity")
        val chat = driver.activity as ArtistChatActivity
        driver.awaitText("Hi from a fan")
        // The list shows once the drafts have loaded; the stand-in's draft answers the fan's message.
        driver.awaitText("Chatfan, \u201cHi from a fan\u201d")
        driver.enterText(0, "Thanks for writing!")
        driver.awaitText("[Thanks for writing!]")
        chat.screenActions.input.onSend()
        s.await("the reply in the fan's history") {
            s.call(fan, "GET", "api/chats/chatrooms/$channel/history").toString().contains("Thanks for writing!")
        }
    }
}
