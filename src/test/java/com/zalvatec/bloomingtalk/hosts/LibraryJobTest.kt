/*
 * Creates a chat room for artist 1 on the signed-in home and sends three image URLs into its
 * channel through the API. It then opens LibraryActivity for that channel and waits for the text
 * 3, one per image sent.
 */
package com.zalvatec.bloomingtalk.hosts

import com.zalvatec.bloomingtalk.homejobs.SignedInHome
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat's media library lists the photos sent in the chat, as the stand-in keeps them. */
@RunWith(RobolectricTestRunner::class)
class LibraryJobTest {
    private val home = SignedInHome()

    @After
    fun tearDown() = home.stop()

    @Test
    fun libraryListsTheChatsPhotos() {
        // The channel name comes from the chatroom response and keys both the send call and the
        // screen's extras.
        val channel = home.post("api/chats/chatrooms", "artist_id" to 1).asJsonObject["channel_name"].asString
        home.post("api/chats/$channel/send", "images" to listOf("https://cdn.example/u/1.jpg", "https://cdn.example/u/2.jpg", "https://cdn.example/u/3.jpg"))
        home.open("library.view.LibraryActivity", "channel_name" to channel, "artist_name" to "Haneul")
        home.driver.awaitActivity("LibraryActivity")
        home.driver.awaitText("3")
    }
}
