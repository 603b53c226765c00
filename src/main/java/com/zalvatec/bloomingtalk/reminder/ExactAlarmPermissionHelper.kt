/*
 * Prompts the user through a reminder dialog to grant the exact-alarm permission and to adjust the
 * battery or autostart settings that reminders depend on. Both prompt methods return early while
 * LocalizedStrings.isCalling is set, and each returns whether it showed its main dialog. The
 * exact-alarm prompt is throttled to once per day by the EXACT_ALARM_ASKED_AT timestamp. The
 * battery prompt runs only while IS_REQUEST_BATTERY_NOTIFICATION is unset, and it falls back to
 * the exact-alarm dialog when no battery setting is needed.
 */
package com.zalvatec.bloomingtalk.reminder

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.zalvatec.bloomingtalk.util.AlarmScheduler
import com.zalvatec.bloomingtalk.util.DeviceRestrictions
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.showReminderDialog
import prefs.PreferenceStore

class ExactAlarmPermissionHelper(
    private val pref: PreferenceStore,
    private val alarmScheduler: AlarmScheduler,
) {

    private fun requestExactAlarm(activity: Activity) {
        // The exact-alarm settings screen exists only from API 31. If starting it throws, or the
        // device is older, the general app settings open instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val opened = runCatching {
                activity.startActivity(
                    Intent(
                        Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                        Uri.parse("package:${activity.packageName}"),
                    ),
                )
            }.isSuccess
            if (opened) return
        }
        runCatching { DeviceRestrictions.openAppSettings(activity) }
    }
    fun canScheduleExactAlarms(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmScheduler.hasExactAlarmPermission()

    fun maybeRequestExactAlarm(activity: Activity): Boolean {
        if (LocalizedStrings.isCalling) return false
        if (canScheduleExactAlarms()) return false
        if (activity.isFinishing || activity.isDestroyed) return false

        val now = System.currentTimeMillis()
        val lastAsked = pref.getLongOrZero("EXACT_ALARM_ASKED_AT")
        // A missing timestamp reads as zero, so the first call passes. If the user was asked 23
        // hours ago, the gap is 82,800,000 ms, under the 86,400,000 ms interval, so no dialog is
        // shown.
        if (now - lastAsked < EXACT_ALARM_ASK_INTERVAL_MS) return false

        pref.putLong(now, "EXACT_ALARM_ASKED_AT")
        activity.showReminderDialog { requestExactAlarm(activity) }
        return true
    }

    fun maybeRequestBatteryExemption(activity: Activity): Boolean {
        if (LocalizedStrings.isCalling) return false
        if (pref.getBoolean("IS_REQUEST_BATTERY_NOTIFICATION", false)) return false
        // The flag is set before any check, so this path runs once even when no dialog results.
        pref.putBoolean(true, "IS_REQUEST_BATTERY_NOTIFICATION")

        val needsBattery = DeviceRestrictions.isAutostartRequired() ||
            DeviceRestrictions.needsNotificationSettings(activity) ||
            DeviceRestrictions.needsBatteryOptimizationExemption(activity)
        if (needsBattery) {
            activity.showReminderDialog { DeviceRestrictions.openAppSettings(activity) }
            return true
        }

        if (!canScheduleExactAlarms()) {
            // Stamping the time here makes maybeRequestExactAlarm wait a day before asking again.
            // This fallback dialog still returns false.
            pref.putLong(System.currentTimeMillis(), "EXACT_ALARM_ASKED_AT")
            activity.showReminderDialog { requestExactAlarm(activity) }
        }
        return false
    }

    private companion object {
        const val EXACT_ALARM_ASK_INTERVAL_MS = 24 * 60 * 60 * 1000L
    }
}
