package com.zalvatec.bloomingtalk.fancall.audio

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.fancall.view.CallActivity

/**
 * The service that keeps a voice/video call alive while the app is in the background. CallEngine
 * [start]s it with the call screen's extras when a call session opens and [stop]s it when the
 * session ends; HomeActivity.onDestroy also tears it down when the home screen really finishes.
 * Its ongoing notification reopens the call screen (extra from_call_notification).
 */
class CallForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW).setName("Call").build(),
        )
        val callScreen = Intent(this, CallActivity::class.java).putExtras(intent?.extras ?: Bundle())
            .putExtra("from_call_notification", true).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(DrawableResources.app_icon)
            .setContentTitle(intent?.getStringExtra("artist_name").orEmpty())
            .setContentIntent(PendingIntent.getActivity(this, 0, callScreen, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .setOngoing(true)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .build()
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL else 0
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, type)
        return START_NOT_STICKY
    }

    companion object {
        private const val CHANNEL_ID = "call_channel"
        private const val NOTIFICATION_ID = 7402

        fun start(context: Context, extras: Bundle?) {
            ContextCompat.startForegroundService(context, Intent(context, CallForegroundService::class.java).putExtras(extras ?: Bundle()))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, CallForegroundService::class.java))
        }
    }
}
