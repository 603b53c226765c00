package com.zalvatec.bloomingtalk.util

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import androidx.core.app.NotificationCompat

class ForeGroundService: Service() {
    private lateinit var wakeLock: PowerManager.WakeLock

    override fun onBind(intent: Intent?): Nothing? {
      // 바인딩이 필요하지 않으면 null
      return null
    }

    override fun onCreate() {
        super.onCreate()
        // WakeLock을 통해 기기가 계속 깨어있도록 설정
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "AlarmForegroundService:WakeLock"
        )

        wakeLock.acquire(10 * 60 * 1000L /* 10분 */)

        // 포그라운드 서비스 알림 설정 (its channel is SoundService's, which may not have run yet)
        SoundService.createChannel(this)
        val notification = NotificationCompat.Builder(this, "alarm_channel")
            .setContentTitle("알람 서비스 실행 중")
            .setContentText("앱이 종료되어도 알람이 유지됩니다.")
            .setSmallIcon(android.R.drawable.ic_dialog_alert)
            .build()
        startForeground(1, notification)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timed acquire may already have expired
        if (wakeLock.isHeld) wakeLock.release()
    }
}
