/*
 * Handles alarm broadcasts. It reads the alarm from the intent extras and plays it through
 * SoundService unless the user is already in that alarm's channel. It then schedules the alarm
 * again when it has repeat days. If starting the foreground service throws IllegalStateException,
 * a high-priority notification on its own channel is shown instead. If the extras cannot be
 * parsed, the error is reported to Sentry and the broadcast is dropped.
 */
package com.zalvatec.bloomingtalk.util

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.mapper.getAlarmExtra
import app.model.Alarm2
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.home.view.HomeActivity
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.Sentry
import org.koin.java.KoinJavaComponent.inject

class AlarmReceiver : BroadcastReceiver() {
    /**
     * Resolved lazily through Koin on first access; it is only used to schedule repeating alarms
     * again.
     */
    val alarmScheduler: AlarmScheduler by inject(AlarmScheduler::class.java)

    /**
     * [SoundService] 시작이 막혔을 때 대신 띄우는 일반 알림.
     * 탭 시 [HomeActivity]에 채널 extra를 넘긴다.
     */
    private fun showFallbackNotification(
        context: Context,
        title: String,
        message: String,
        channelName: String,
    ) {
        val notificationManager = NotificationManagerCompat.from(context)
        // With notifications turned off, nothing is built or posted.
        if (!notificationManager.areNotificationsEnabled()) return

        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
        // The channel is created on every call and carries the default alarm sound with alarm
        // usage, so the sound comes from the channel itself.
        notificationManager.createNotificationChannel(
            NotificationChannelCompat.Builder(FALLBACK_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName("Reminder")
                .setSound(
                    soundUri,
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build(),
                ).build(),
        )

        // The request code is channelName.hashCode(), so each channel gets its own PendingIntent,
        // and FLAG_UPDATE_CURRENT refreshes the extras when one already exists for that channel.
        val contentIntent =
            PendingIntent.getActivity(
                context,
                channelName.hashCode(),
                HomeActivity.intentFor(context).apply {
                    putExtra("channel_name", channelName)
                    putExtra("type", 1)
                    // SINGLE_TOP reuses a HomeActivity that is already on top instead of stacking
                    // a new one.
                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )

        val notification =
            NotificationCompat
                .Builder(context, FALLBACK_CHANNEL_ID)
                .setSmallIcon(DrawableResources.app_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build()

        try {
            // Uses the same hash as the notification id, so a later alarm for the same channel
            // replaces the earlier notification; a SecurityException is only logged.
            notificationManager.notify(channelName.hashCode(), notification)
        } catch (e: SecurityException) {
            SentryLogcatAdapter.w(TAG, "리마인더 대체 알림도 못 띄웠다", e)
        }
    }

    /**
     * Any throwable from getAlarmExtra is logged, sent to Sentry and turned into null, and
     * onReceive then stops.
     */
    private fun parseAlarmExtras(intent: Intent): Alarm2? =
        runCatching { intent.getAlarmExtra() }
            .onFailure {
                SentryLogcatAdapter.e(TAG, "알람 extra 를 읽지 못했다", it)
                Sentry.captureException(it)
            }.getOrNull()

    /**
     * [Context.startForegroundService]가 IllegalStateException 으로 막히면
     * 일반 알림으로 대신 통보한다.
     */
    private fun startSoundService(
        context: Context,
        url: String?,
        title: String,
        message: String,
        channelName: String,
    ) {
        // Passes the alarm's voice URL, title, message and channel to SoundService under these
        // extra keys.
        val intent =
            Intent(context, SoundService::class.java).apply {
                putExtra("url", url)
                putExtra("title", title)
                putExtra("message", message)
                putExtra("channel", channelName)
            }
        try {
            // ContextCompat calls startForegroundService on API 26 and later and startService on
            // older versions.
            ContextCompat.startForegroundService(context, intent)
        } catch (e: IllegalStateException) {
            SentryLogcatAdapter.w(TAG, "소리 서비스를 띄우지 못해 알림으로 대신한다", e)
            Sentry.captureException(e)
            // The fallback gets the same title, message and channel, so tapping it opens that
            // channel.
            showFallbackNotification(
                context = context,
                title = title,
                message = message,
                channelName = channelName,
            )
        }
    }

    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        // Without a parsed alarm, no sound plays and no repeat is scheduled.
        val alarm = parseAlarmExtras(intent) ?: return

        // A missing artistId becomes -1 and is passed to the scheduler unchanged.
        val botId = intent.getLongExtra("artistId", -1L)
        val channelName = intent.getStringExtra("channel") ?: ""
        val currentChannel = LocalizedStrings.currentChannel
        // The sound is skipped only while the user is in this channel; repeat scheduling below
        // still runs.
        if (currentChannel != channelName) {
            startSoundService(
                context = context,
                url = alarm.voiceUrl,
                title = alarm.artist?.name ?: "",
                message = alarm.message,
                channelName = channelName,
            )
        }

        // A null or empty repeatDays means a one-shot alarm, so it is not scheduled again.
        val isRepeat = alarm.repeatDays?.isNotEmpty() == true
        if (isRepeat) {
            alarmScheduler.scheduleAlarm(botId, channelName, alarm)
        }
    }

    private companion object {
        private const val TAG = "AlarmReceiver"

        private const val FALLBACK_CHANNEL_ID = "blooming_reminder_fallback"
    }
}
