package com.zalvatec.bloomingtalk.react

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.uimanager.ThemedReactContext
import com.zalvatec.bloomingtalk.MyAppPackage
import com.zalvatec.bloomingtalk.artistjobs.ArtistSession
import com.zalvatec.bloomingtalk.companion.view.CompanionChatFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import run.ReactHost

/**
 * JS's part for MyAppPackage's companion screen: it creates the view through the package's
 * CompanionChatViewManager and sends "create"; the fragment then loads the artist's companion room
 * from the backend stand-in and shows its history.
 */
@RunWith(RobolectricTestRunner::class)
class CompanionChatViewManagerTest {
    private val s = ArtistSession()

    @After fun stop() = s.stop()

    @Test
    fun theCreatedCompanionViewShowsTheRoomsHistory() {
        s.call(s.token, "POST", "api/chats/send-companion-chat-message", mapOf("text" to "Remember my concert on Friday"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = ReactHost(activity)
        val manager = MyAppPackage().createViewManagers(host.context).single { it.name == "CompanionChatViewManager" }
        val root = manager.createView(7, ThemedReactContext(host.context, activity), null, null, null)
        activity.setContentView(root)
        manager.receiveCommand(root, "1", JavaOnlyArray.of(7))
        s.await("the companion history on screen") { "Remember my concert on Friday" in texts(root) }
        assertTrue(activity.supportFragmentManager.findFragmentByTag("7") is CompanionChatFragment)
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
