package com.zalvatec.bloomingtalk.react

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.uimanager.ThemedReactContext
import com.zalvatec.bloomingtalk.MyAppPackage
import com.zalvatec.bloomingtalk.artistjobs.ArtistSession
import com.zalvatec.bloomingtalk.companion.view.CompanionChatFragment
import com.zalvatec.bloomingtalk.util.Common
import org.junit.After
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
 * JS's part for MyAppPackage's companion screen: it creates the view through the package's
 * CompanionChatViewManager and sends "create"; the fragment then loads the artist's companion room
 * from the backend stand-in and shows its history.
 */
@RunWith(RobolectricTestRunner::class)
class CompanionChatViewManagerTest {
    private val s = ArtistSession()

    @After fun stop() = s.stop()

    /** JS creates the view (React id 7) through the package's CompanionChatViewManager and sends "create". */
    private fun openCompanionView(activity: AppCompatActivity): View {
        val host = ReactHost(activity)
        // The screen height the RN host records (MainActivity's layout listener); the manager sizes its view from it.
        Common.height = activity.resources.displayMetrics.heightPixels
        val manager = MyAppPackage().createViewManagers(host.context).single { it.name == "CompanionChatViewManager" }
        val root = manager.createView(7, ThemedReactContext(host.context, activity), null, null, null)
        activity.setContentView(root)
        manager.receiveCommand(root, "1", JavaOnlyArray.of(7))
        return root
    }

    @Test
    fun theCreatedCompanionViewShowsTheRoomsHistory() {
        // The manager re-lays its view out on every frame; frames come only as the clock moves on.
        ShadowChoreographer.setPaused(true)
        s.call(s.token, "POST", "api/chats/send-companion-chat-message", mapOf("text" to "Remember my concert on Friday"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val root = openCompanionView(activity)
        val end = System.currentTimeMillis() + 20_000
        // The room's history reaches the fragment's list (its rows are not drawn under the paused frames yet).
        fun shown() = (activity.supportFragmentManager.findFragmentByTag("7") as? CompanionChatFragment)
            ?.adapter?.currentList.orEmpty().any { it.text == "Remember my concert on Friday" }
        while (!shown() && "Remember my concert on Friday" !in texts(root)) {
            check(System.currentTimeMillis() < end) {
                val fragment = activity.supportFragmentManager.findFragmentByTag("7") as? CompanionChatFragment
                "no history on screen: ${texts(root)}, rows ${fragment?.adapter?.itemCount}, channel ${fragment?.viewModel?.channel}, height ${root.height}"
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
        assertTrue(activity.supportFragmentManager.findFragmentByTag("7") is CompanionChatFragment)
    }

    @Test
    fun theCompanionViewComesBackWhenTheActivityIsRecreated() {
        ShadowChoreographer.setPaused(true)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        openCompanionView(controller.get())
        controller.get().supportFragmentManager.executePendingTransactions()
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag("7") is CompanionChatFragment)
        // A rotation or a restored process: the system makes the screen again from its saved state. (Robolectric's
        // recreate() needs the new window attached, which takes a frame the paused frames never give; so step by step.)
        val saved = Bundle()
        controller.pause().stop().saveInstanceState(saved).destroy()
        val again = Robolectric.buildActivity(AppCompatActivity::class.java).setup(saved).get()
        assertTrue(again.supportFragmentManager.findFragmentByTag("7") is CompanionChatFragment)
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
