/*
 * Hosts ArtistGroupChatFragment in a plain AppCompatActivity under the tag "artist_group_chat", so
 * fragment() finds it again after a back-stack change or a recreation. The choreographer is paused
 * with a 16 ms frame delay and the local await idles the main looper 50 ms per poll, so frames and
 * layout run only as that clock moves. Server state is set up through the session's API calls
 * before the tab opens, and results are read in two places: the fragment's views, flattened into
 * strings by texts, and the server, called as the artist or as the fan. broadcast fills the input,
 * sends, and confirms the dialog the send opens.
 */
package com.zalvatec.bloomingtalk.artistjobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.ViewIds
import com.zalvatec.bloomingtalk.group.view.ArtistGroupChatFragment
import com.zalvatec.bloomingtalk.group.view.FanCareReplyDialog
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Through ArtistGroupChatFragment, the screen of the artist's Group DM tab: a broadcast typed and confirmed there reaches
 * the stand-in and shows in its list; the fan-care reply sheet answers a fan's reply; an over-long broadcast is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class GroupBroadcastJobTest {
    /**
     * A new session per test, so each fancare list on the server starts empty.
     */
    private val s = ArtistSession()
    /**
     * Replaced when the screen is recreated; activity must be reassigned with it.
     */
    private lateinit var host: ActivityController<AppCompatActivity>
    private lateinit var activity: AppCompatActivity

    @After
    fun stop() = s.stop()

    /** The fragment the Group DM tab hosts, in an activity of the app's theme (the tab's Compose host is seen in the AppRun); returns its view. */
    private fun openTab(): View {
        // While paused, frames run only as the looper's clock advances, which await does.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // The theme is set on the activity before setup runs onCreate, so its views inflate with
        // the app's theme.
        host = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup()
        activity = host.get()
        // commitNow adds the fragment synchronously, before the wait below.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, ArtistGroupChatFragment(), "artist_group_chat").commitNow()
        await("the group chat fragment") { fragment()?.view != null }
        // The !! holds because the wait above only ends once the fragment has a view.
        return fragment()!!.requireView()
    }

    /**
     * Null when no fragment has the tag or it is of another type.
     */
    private fun fragment() = activity.supportFragmentManager.findFragmentByTag("artist_group_chat") as? ArtistGroupChatFragment

    /** ArtistSession.await with the clock moving, so frames (layout) run too. */
    private fun await(what: String, done: () -> Boolean) =
        s.await(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    /**
     * Depth-first walk; an EditText is a TextView, so typed text counts too, and other leaf views
     * add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun broadcast(root: View, text: String) {
        root.findViewById<EditText>(R.id.msgTextInput)!!.setText(text)
        root.findViewById<View>(R.id.send_button)!!.performClick()
        // Takes the most recent dialog ShadowDialog saw, which must be the confirmation the send
        // click opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPositive)!!.performClick()
    }

    @Test
    fun aBroadcastFromTheTabReachesTheStandInAndShowsInTheList() {
        // The channel is kept to read the fan's own chat history below.
        val (fan, channel) = s.fan("+821077775555", "Tabfan")
        val root = openTab()
        broadcast(root, "Good evening from the tab")
        await("the broadcast in the tab's list") { "Good evening from the tab" in texts(root.findViewById<View>(R.id.fan_care_list)!!) }
        // The row's label is looked up in the app's table, not shown as its key.
        assertTrue("group_dm_1_text_2" !in texts(root.findViewById<View>(R.id.fan_care_list)!!))
        // The artist's fancare list on the server holds the broadcast.
        assertTrue("Good evening from the tab" in s.call(s.token, "GET", "api/fancare").toString())
        // And the fan's chat room received it as well.
        assertTrue("Good evening from the tab" in s.call(fan, "GET", "api/chats/chatrooms/$channel/history").toString())
    }

    /** A fan answers the artist's broadcast; the tab opens and a tap on the broadcast opens its reply sheet. */
    private fun openReplySheet(phone: String, name: String, broadcast: String, reply: String): Pair<String, String> {
        val (fan, channel) = s.fan(phone, name)
        // The broadcast and the fan's reply both exist on the server before the tab opens, so the
        // first load shows them.
        s.call(s.token, "POST", "api/fancare", mapOf("text" to broadcast))
        // is_reply marks the message as an answer to the broadcast.
        s.call(fan, "POST", "api/chats/$channel/send", mapOf("text" to reply, "is_reply" to true, "timestamp" to 1))
        val root = openTab()
        // The character info view appearing is taken as the broadcast row being shown.
        await("the broadcast in the list") { root.findViewById<View?>(R.id.ct_character_info) != null }
        root.findViewById<View>(R.id.ct_character_info)!!.performClick()
        return fan to channel
    }

    @Test
    fun theReplySheetAnswersAFansReply() {
        val (fan, channel) = openReplySheet("+821077776666", "Replyingfan", "What did you eat today?", "Kimchi stew")
        // Polls the sheet by tag until its views hold the fan's reply.
        await("the reply sheet with the fan's reply") {
            (activity.supportFragmentManager.findFragmentByTag("FanCareReplyDialog") as? FanCareReplyDialog)?.view
                ?.let { "Kimchi stew" in texts(it) } == true
        }
        val sheet = activity.supportFragmentManager.findFragmentByTag("FanCareReplyDialog")!!.requireView()
        assertEquals("Fan replies", sheet.findViewById<TextView>(R.id.header)!!.text.toString())
        // findViewById returns the first tv_message under the replies list, the fan's reply.
        sheet.findViewById<View>(R.id.replies_list)!!.findViewById<View>(R.id.tv_message)!!.performLongClick()
        // The long press opens a menu whose Reply button puts the sheet in reply mode before the
        // text is typed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnReply)!!.performClick()
        sheet.findViewById<EditText>(R.id.msgTextInput)!!.setText("Sounds delicious!")
        sheet.findViewById<View>(R.id.send_button)!!.performClick()
        // Checked on the fan's side, where the answer must arrive.
        await("the answer in the fan's history") {
            "Sounds delicious!" in s.call(fan, "GET", "api/chats/chatrooms/$channel/history").toString()
        }
    }

    @Test
    fun theReplySheetClosesWhenTheScreenIsRecreated() {
        openReplySheet("+821077778888", "Turningfan", "Are you there?", "Right here")
        await("the reply sheet") { activity.supportFragmentManager.findFragmentByTag("FanCareReplyDialog")?.view != null }
        // The screen is made again from its saved state (a rotation, a restored process): the sheet's replies and
        // callback can't come back, so it closes instead of crashing.
        val saved = Bundle()
        // Torn down in lifecycle order so saveInstanceState fills the bundle as a real stop would.
        host.pause().stop().saveInstanceState(saved).destroy()
        // setup(saved) restores the fragments from the bundle, including the tab under its tag.
        host = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup(saved)
        activity = host.get()
        await("the tab again, without the sheet") {
            fragment()?.view != null && activity.supportFragmentManager.findFragmentByTag("FanCareReplyDialog") == null
        }
    }

    @Test
    fun theListLoadingWhileTheTabsViewIsGoneShowsWhenItComesBack() {
        // Sent first, so the list's first page has one item to deliver late.
        s.call(s.token, "POST", "api/fancare", mapOf("text" to "Sent before the tab opened"))
        // On a device an exception nothing catches on the main thread ends the app; here it would only be printed.
        val main = Thread.currentThread()
        // Kept to restore the default handler afterwards.
        val printing = main.uncaughtExceptionHandler
        var crash: Throwable? = null
        // Records the exception so the test can fail on it instead of it only being printed.
        main.setUncaughtExceptionHandler { _, e -> crash = e }
        try {
            // The stand-in answers under its own lock: holding it keeps the list's first page from arriving before the view goes.
            synchronized(s.backend) {
                openTab()
                // The view model has handed the list to the tab, though the page itself is still
                // held back.
                await("the list handed to the tab") { fragment()!!.viewModel.fanCarePagingData.value != null }
                // The tab goes to the back stack: the fragment stays in the manager, so fragment()
                // still finds it, but its view is destroyed.
                activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
                // Runs the queued transaction now, while the lock is still held.
                activity.supportFragmentManager.executePendingTransactions()
            }
            // Leaving the synchronized block released the server, so the page now arrives while
            // the view is gone.
            await("the load while the view is gone") { fragment()!!.adapter.itemCount > 0 || crash != null }
            // Popping the back stack rebuilds the tab's view.
            activity.supportFragmentManager.popBackStackImmediate()
            await("the broadcast in the list") { "Sent before the tab opened" in texts(fragment()!!.requireView().findViewById<View>(R.id.fan_care_list)!!) }
        } finally {
            // Restored even when a wait throws.
            main.uncaughtExceptionHandler = printing
        }
        // Checked after the handler is restored, so a failure leaves main's handler as it was.
        assertEquals(null, crash)
    }

    @Test
    fun aCancelledVideoPickKeepsThePickedImages() {
        shadowOf(s.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val root = openTab()
        val photo = File(s.app.cacheDir, "images/broadcast.jpg").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(-1, -40, -1, 1)) }
        val uri = FileProvider.getUriForFile(s.app, "${s.app.packageName}.provider", photo)
        // The image pick is answered RESULT_OK with the photo's URI.
        root.findViewById<View>(ViewIds.footer_image_button)!!.performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        root.findViewById<View>(ViewIds.footer_video_button)!!.performClick()
        // The video pick is cancelled with no data; the image must survive this.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        broadcast(root, "With a photo")
        await("the broadcast on the stand-in") { "With a photo" in s.call(s.token, "GET", "api/fancare").toString() }
        // single() holds because this session's fancare list started empty.
        val sent = s.call(s.token, "GET", "api/fancare").asJsonObject["fancare"].asJsonArray.single().asJsonObject
        assertEquals(1, sent["images"].asJsonArray.size())
    }

    @Test
    fun aBroadcastOverTheLimitShowsTheToastAndSendsNothing() {
        val root = openTab()
        // 501 characters of one Hangul syllable.
        broadcast(root, "가".repeat(501))
        await("the limit toast") { ShadowToast.getLatestToast() != null }
        // The expected text comes from the app's localized table; a missing entry becomes "" so
        // both sides are strings.
        assertEquals(LocalizedStrings.getString(activity, "group_d_m", "group_dm_1_toast_3") ?: "", ShadowToast.getTextOfLatestToast())
        // The server's fancare list is still empty: nothing was sent.
        assertEquals(0, s.call(s.token, "GET", "api/fancare").asJsonObject["fancare"].asJsonArray.size())
    }
}
