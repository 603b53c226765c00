/*
 * Re-registers all reminder alarms after a reboot, app update, or clock or time-zone change.
 * onReceive keeps only those actions and only users who accepted the policy. It then calls goAsync
 * to keep the broadcast alive while a coroutine on the shared companion scope runs
 * AlarmScheduler.restoreAll. Failures are logged and reported, and finish is called in every case
 * so the pending result is released.
 */
package com.zalvatec.bloomingtalk.reminder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.zalvatec.bloomingtalk.util.AlarmScheduler
import io.sentry.Sentry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent.inject
import prefs.PreferenceStore

class AlarmRestoreReceiver : BroadcastReceiver() {

    private val alarmScheduler: AlarmScheduler by inject(AlarmScheduler::class.java)
    private val pref: PreferenceStore by inject(PreferenceStore::class.java)

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action !in RESTORE_ACTIONS) return
        // Nothing is restored until IS_AGREE_POLICY is true; a missing key counts as false.
        if (!pref.getBoolean("IS_AGREE_POLICY", false)) return

        val pending = goAsync()
        scope.launch {
            try {
                val restored = alarmScheduler.restoreAll()
                Log.i(TAG, "리마인더 다시 걸기 — ${intent.action}, ${restored}개")
            } catch (e: Exception) {
                Log.e(TAG, "리마인더 다시 걸기 실패", e)
                Sentry.captureException(e)
            } finally {
                pending.finish()
            }
        }
    }

    private companion object {
        const val TAG = "AlarmRestoreReceiver"

        val RESTORE_ACTIONS = setOf(
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_MY_PACKAGE_REPLACED,
            Intent.ACTION_TIMEZONE_CHANGED,
            Intent.ACTION_TIME_CHANGED,
        )

        /**
         * The scope lives in the companion so its coroutines outlive the receiver instance.
         * SupervisorJob keeps one failed restore from cancelling the job for later broadcasts.
         */
        val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    }
}
