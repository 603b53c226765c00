package com.zalvatec.bloomingtalk.react

import android.os.Looper
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.uimanager.ThemedReactContext
import com.zalvatec.bloomingtalk.MyAppPackage
import com.zalvatec.bloomingtalk.chat.view.ChatFragment
import com.zalvatec.bloomingtalk.chat.view.ChatViewManager
import com.zalvatec.bloomingtalk.homejobs.SignedInHome
import com.zalvatec.bloomingtalk.util.Common
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import run.ReactHost

/**
 * JS's part for MyAppPackage's DM screen: it creates the view through the package's ChatViewManager
 * with the room's channel and sends "create"; the fragment loads the room from the backend stand-in,
 * and a text typed into its field and sent reaches the stand-in's history and shows as a sent row.
 */
@RunWith(RobolectricTestRunner::class)
class ChatViewManagerTest {
    private lateinit var home: SignedInHome

    @After fun stop() { if (::home.isInitialized) home.stop() }

    @Test
    fun theCreatedChatViewSendsATextThatTheRoomKeeps() {
        home = SignedInHome()
        val artist = home.api("GET", "api/users/artists/search?text=Haneul").asJsonObject["artists"].asJsonArray[0].asJsonObject["id"].asLong
        val channel = home.post("api/chats/chatrooms", "artist_id" to artist).asJsonObject["channel_name"].asString
        // The manager re-lays its view out on every frame; frames come only as the clock moves on.
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = ReactHost(activity)
        Common.height = activity.resources.displayMetrics.heightPixels
        val manager = MyAppPackage().createViewManagers(host.context).single { it.name == "ChatViewManager" } as ChatViewManager
        val root = manager.createView(8, ThemedReactContext(host.context, activity), null, null, null)
        manager.setChannel(root, channel)
        activity.setContentView(root)
        manager.receiveCommand(root, "1", JavaOnlyArray.of(8))
        val fragment = { activity.supportFragmentManager.findFragmentByTag("8") as? ChatFragment }
        await("the room's artist") { fragment()?.viewModel?.artistInformation?.value != null }

        val screen = fragment()!!
        // Over the room's 300-byte limit: refused before anything is sent, and the limit is told in characters.
        screen.binding.msgTextInput.setText("Hello there ".repeat(30))
        screen.binding.sendButton.performClick()
        assertEquals(300, screen.viewModel.textLengthLimit.value)
        assertTrue(screen.adapter.currentList.none { it.text == "Hello there ".repeat(30) })

        screen.binding.msgTextInput.setText("Hello from the RN chat")
        screen.binding.sendButton.performClick()
        await("the sent row") { fragment()!!.adapter.currentList.any { it.text == "Hello from the RN chat" && it.errorCode == null } }
        val history = home.api("GET", "api/chats/chatrooms/$channel/history").toString()
        assertTrue("the stand-in stored the text: $history", "Hello from the RN chat" in history)

        // A second create on the same tag replaces the fragment and adds no second loop: once the new
        // fragment's own layout is done, the view is laid out once a frame.
        manager.receiveCommand(root, "1", JavaOnlyArray.of(8))
        await("the second room laid out") { fragment() !== screen && fragment()?.viewModel?.artistInformation?.value != null && !root.isLayoutRequested }
        var frameLayouts = 0
        val perFrame = ViewTreeObserver.OnGlobalLayoutListener { frameLayouts++ }
        root.viewTreeObserver.addOnGlobalLayoutListener(perFrame)
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay()) }
        root.viewTreeObserver.removeOnGlobalLayoutListener(perFrame)
        assertEquals(10, frameLayouts)

        // Leaving the screen detaches the view; the per-frame layout must stop with it.
        activity.setContentView(FrameLayout(activity))
        var layouts = 0
        root.viewTreeObserver.addOnGlobalLayoutListener { layouts++ }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(0, layouts)
    }

    private fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
    }
}
