/*
 * Each test builds a signed-in home against the backend and a React host on MainActivity, then
 * calls ChatModule's JS-facing methods directly. Promise results come back through host.promised,
 * read either as the resolved value or as a string starting with "rejected". Purchase outcomes
 * arrive instead as events in host.jsEvents, so those tests pump the main looper until one shows
 * up. Calls that need a room use openRoom first, which creates one for artist 1.
 */
package com.zalvatec.bloomingtalk.react

import android.os.Looper
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.zalvatec.bloomingtalk.chat.ChatModule
import com.zalvatec.bloomingtalk.chat.view.ChatAliasActivity
import com.zalvatec.bloomingtalk.homejobs.SignedInHome
import com.zalvatec.bloomingtalk.react.view.MainActivity
import com.zalvatec.bloomingtalk.reminder.view.ReminderActivity
import com.zalvatec.bloomingtalk.util.ProductUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import run.ReactHost

/** ChatModule's jobs for a signed-in fan, against the backend stand-in and the unpaid Play Billing client. */
@RunWith(RobolectricTestRunner::class)
class ChatModuleTest {
    private lateinit var home: SignedInHome
    private lateinit var host: ReactHost
    private lateinit var chat: ChatModule

    @Before fun setUp() {
        home = SignedInHome()
        host = ReactHost.onMainActivity()
        chat = host.module()
    }

    /**
     * If setUp threw before home was assigned, stopping it would raise a second error that hides
     * the first; the isInitialized check skips it.
     */
    @After fun tearDown() { if (::home.isInitialized) home.stop() }

    /**
     * Creates a chat room for artist 1 and returns its channel name, which the reminder calls take
     * as their key.
     */
    private fun openRoom(): String = home.post("api/chats/chatrooms", "artist_id" to 1).asJsonObject["channel_name"].asString

    @Test
    fun remindersOfTheRoomReachJs() {
        // The first reminder must carry its message and five repeat days.
        val reminders = host.promised { chat.getReminders(openRoom(), it) } as ReadableArray
        assertEquals("Good morning call", reminders.getMap(0)!!.getString("message"))
        assertEquals(5, reminders.getMap(0)!!.getArray("repeatDays")!!.size())
    }

    @Test
    fun playlistTracksReachJs() {
        // The room is opened before playlist 601 is fetched, though its channel name is not
        // passed.
        openRoom()
        val tracks = host.promised { chat.getPlaylist(601, it) } as ReadableArray
        assertEquals(listOf("Petal Relay", "Night Walk"), (0 until tracks.size()).map { tracks.getMap(it)!!.getString("title") })
    }

    @Test
    fun withoutPlayBillingPricesAreRejectedAndTheBundledProductsAnswer() {
        // With no Play Billing connection the price promise is rejected.
        assertTrue(host.promised { chat.getPrice("membership.1", it) }.toString().startsWith("rejected"))
        val products = host.promised(chat::getProductInfo) as String
        // Each product id that ProductUtil bundles must appear in the returned string.
        ProductUtil.getProductData().forEach { assertTrue(it.id in products) }
    }

    @Test
    fun aPlanPurchaseWithoutPlayBillingEndsCancelled() {
        // The promise callbacks do nothing; the outcome is read from the JS event instead.
        chat.subscribePlan("membership.1", PromiseImpl({}, {}))
        // Up to 50 rounds, each sleeping 100 ms and idling the looper 100 ms; rounds after the
        // first event do nothing.
        repeat(50) { if (host.jsEvents.isEmpty()) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
        val (name, event) = host.jsEvents.last()
        assertEquals("MainEvent" to "cancelled", name to (event as ReadableMap).getString("message"))
        // After the cancel, the activity must no longer count a payment as in progress.
        assertFalse((host.activity as MainActivity).isPaymentInProgress())
    }

    @Test
    fun minorModeBlocksACharge() {
        val activity = host.activity as MainActivity
        // commit() writes synchronously, so the flag is in place before charge reads it.
        home.prefs().edit().putBoolean("MINOR_MODE_ENABLED", true).commit()
        chat.charge("conversations.100", "1", "message", "google", 1.0, "Haneul", "")
        // A blocked charge must neither start a payment nor, after the looper is idled, send any
        // event to JS.
        assertFalse(activity.isPaymentInProgress())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.jsEvents.isEmpty())
        // Clears the flag so the same charge can be checked on the unblocked path.
        home.prefs().edit().putBoolean("MINOR_MODE_ENABLED", false).commit()
        // Without minor mode the charge goes to Play Billing, which (no Play here) ends it cancelled.
        chat.charge("conversations.100", "1", "message", "google", 1.0, "Haneul", "")
        repeat(50) { if (host.jsEvents.isEmpty()) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }
        assertEquals("MainEvent" to "cancelled", host.jsEvents.last().let { (name, event) -> name to (event as ReadableMap).getString("message") })
    }

    @Test
    fun aliasAndReminderScreensOpenFromJs() {
        chat.openChatAliasActivity(JavaOnlyMap.of("artistId", 1, "artistName", "Haneul", "userName", "Bloomfan", "heartLevel", 3))
        // nextStartedActivity removes the intent it returns, so the next call sees the reminder
        // screen's intent.
        assertEquals(ChatAliasActivity::class.java.name, shadowOf(host.activity).nextStartedActivity.component!!.className)
        chat.openReminderActivity(JavaOnlyMap.of("channelName", "ch_1_2", "alarmId", 7))
        val reminder = shadowOf(host.activity).nextStartedActivity
        assertEquals(ReminderActivity::class.java.name, reminder.component!!.className)
    }
}
