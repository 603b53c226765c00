/*
 * Feeds FCM messages straight into a freshly created PushService and checks the notifications it
 * posts through the shadow NotificationManager. It then follows each tap intent into the app with
 * the signed-in home's driver. Another test covers TIMPushOpenActivity forwarding its ext payload
 * to the app's launch activity. The last checks that a push received while USER_ID is 0, or one
 * for the chat currently open, posts nothing.
 */
package com.zalvatec.bloomingtalk.hosts

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.tencent.qcloud.tim.push.TIMPushOpenActivity
import com.google.firebase.messaging.RemoteMessage
import com.zalvatec.bloomingtalk.homejobs.SignedInHome
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.PushService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask

/** A push reaches PushService, shows a notification, and its tap opens the content it names. */
@RunWith(RobolectricTestRunner::class)
class PushJobTest {
    private val home = SignedInHome()

    @After
    fun tearDown() = home.stop()

    /**
     * Each call creates a new service instance; the data carries the JSON ext payload plus fixed
     * title and description keys.
     */
    private fun push(ext: String) = Robolectric.buildService(PushService::class.java).create().get()
        .onMessageReceived(RemoteMessage.Builder("fcm").setData(mapOf("ext" to ext, "IMTitle" to "Blooming", "IMDesc" to "news")).build())

    private fun notifications() = shadowOf(home.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun noticePushOpensTheNotice() {
        push("""{"type":"5","notice_id":2}""")
        // single() fails if any other notification was posted; savedIntent is the intent wrapped
        // by the notification's content PendingIntent.
        val tap = shadowOf(notifications().single().contentIntent).savedIntent
        assertEquals(2, tap.getIntExtra("notice_id", -1))
        home.driver.launch(tap)
        home.driver.awaitActivity("NoticeDetailActivity")
        home.driver.awaitText("Service update")
    }

    @Test
    fun timPushTapIsForwardedToSplash() {
        // Registers an app task whose base intent is the package's launch intent, so the app
        // appears to have a running task when TIMPushOpenActivity starts.
        val task = ShadowAppTask.newInstance()
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply { baseIntent = home.app.packageManager.getLaunchIntentForPackage(home.app.packageName)!! })
        shadowOf(home.app.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
        // The assertion below takes the earliest queued started activity and expects the notice
        // payload in it, so this empty-ext launch is expected to start nothing.
        Robolectric.buildActivity(TIMPushOpenActivity::class.java, Intent().putExtra("ext", "")).setup()
        Robolectric.buildActivity(TIMPushOpenActivity::class.java, Intent().putExtra("ext", """{"type":"5","notice_id":2}""")).setup()
        val forwarded = shadowOf(home.app).nextStartedActivity
        assertEquals("""{"type":"5","notice_id":2}""", forwarded.getStringExtra("ext"))
        home.driver.launch(forwarded)
        home.driver.awaitActivity("NoticeDetailActivity")
    }

    @Test
    fun pushesForTheOpenChatOrWithoutUserShowNothing() {
        // The real user id is saved and written back right after the first push, so only that push
        // sees USER_ID 0.
        val userId = home.prefs().getLong("USER_ID", 0L)
        home.prefs().edit().putLong("USER_ID", 0L).commit()
        push("""{"type":"5","notice_id":2}""")
        home.prefs().edit().putLong("USER_ID", userId).commit()
        // currentChannel is global state; it matches the pushed channel only for the type 1 push
        // and is reset to empty so later tests are not affected.
        LocalizedStrings.currentChannel = "ch_open"
        push("""{"type":"1","channel_name":"ch_open"}""")
        LocalizedStrings.currentChannel = ""
        // Zero notifications covers both pushes at once.
        assertEquals(0, notifications().size)
    }
}
