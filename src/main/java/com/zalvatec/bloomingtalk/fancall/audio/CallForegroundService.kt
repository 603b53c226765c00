package com.zalvatec.bloomingtalk.fancall.audio

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * The service that keeps a voice/video call alive while the app is in the background. Its only caller
 * (HomeActivity.onDestroy) tears it down with [stop] when the home screen really finishes.
 */
class CallForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        fun stop(context: Context) {
            context.stopService(Intent(context, CallForegroundService::class.java))
        }
    }
}
