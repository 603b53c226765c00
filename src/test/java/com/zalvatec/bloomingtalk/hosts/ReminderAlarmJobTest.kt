/*
 * Follows a reminder from ReminderSync through AlarmManager to SoundService. The test syncs the
 * channel's reminders and finds the scheduled alarm whose PendingIntent targets AlarmReceiver. It
 * fires that intent by hand and reads the started SoundService intent. Then it cancels every alarm
 * and broadcasts boot completed to see the alarm scheduled again. The second test marks the
 * channel as open first and expects no sound service.
 */
package com.zalvatec.bloomingtalk.hosts

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import com.zalvatec.bloomingtalk.homejobs.SignedInHome
import com.zalvatec.bloomingtalk.reminder.ReminderSync
import com.zalvatec.bloomingtalk.util.AlarmReceiver
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.SoundService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A reminder sync schedules the channel's alarms, one fires into SoundService, and a reboot restores them. */
@RunWith(RobolectricTestRunner::class)
class ReminderAlarmJobTest {
    private val home = SignedInHome()
    private val alarmManager = home.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val alarms = shadowOf(alarmManager)
    /**
     * The chat room is created while the test class is constructed, so each test starts with a
     * channel for artist 1.
     */
    private val channel = home.post("api/chats/chatrooms", "artist_id" to 1).asJsonObject["channel_name"].asString

    @After
    fun tearDown() = home.stop()

    /**
     * Keeps only alarms whose PendingIntent wraps an intent for AlarmReceiver, ignoring any other
     * alarm the app schedules.
     */
    private fun scheduled() = alarms.scheduledAlarms.filter { it.operation?.let { op -> shadowOf(op).savedIntent.component?.className } == AlarmReceiver::class.java.name }

    @Test
    fun reminderFiresAndIsRestoredAfterBoot() {
        KoinJavaComponent.get<ReminderSync>(ReminderSync::class.java).syncChannel(1L, channel)
        // Exactly one AlarmReceiver alarm is expected for this single channel, polled on the main
        // looper until it appears.
        home.driver.await("the channel's alarm scheduled") { scheduled().size == 1 }
        val fired = shadowOf(scheduled().single().operation).savedIntent

        // Calls the receiver directly with the alarm's own intent instead of advancing the clock.
        AlarmReceiver().onReceive(home.app, fired)
        // first() throws if no SoundService start is queued, before any of the assertions below
        // run.
        val sound = generateSequence { shadowOf(home.app).nextStartedService }.first { it.component?.className == SoundService::class.java.name }
        assertEquals(SoundService::class.java.name, sound.component!!.className)
        assertEquals("Good morning call", sound.getStringExtra("message"))
        assertEquals(channel, sound.getStringExtra("channel"))

        // toList copies the alarm list before cancelling, so the loop does not iterate a list that
        // cancel changes. Afterwards the boot broadcast alone must rebuild the AlarmReceiver
        // alarm.
        alarms.scheduledAlarms.toList().forEach { alarmManager.cancel(it.operation!!) }
        home.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        home.driver.await("the alarm restored after boot") { scheduled().size == 1 }
    }

    @Test
    fun alarmForTheOpenChannelPlaysNoSound() {
        KoinJavaComponent.get<ReminderSync>(ReminderSync::class.java).syncChannel(1L, channel)
        home.driver.await("the channel's alarm scheduled") { scheduled().size == 1 }
        // currentChannel is set to the alarm's channel only around onReceive and reset to empty
        // afterwards.
        LocalizedStrings.currentChannel = channel
        AlarmReceiver().onReceive(home.app, shadowOf(scheduled().single().operation).savedIntent)
        LocalizedStrings.currentChannel = ""
        assertFalse(generateSequence { shadowOf(home.app).nextStartedService }.any { it.component?.className == SoundService::class.java.name })
    }
}
