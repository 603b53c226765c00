/*
 * Decides which device-specific setup prompts apply and opens the app's system settings page.
 * Vendor checks compare the lowercased manufacturer name with fixed sets. The notification check
 * depends on Play Services reporting SUCCESS.
 */
package com.zalvatec.bloomingtalk.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

object DeviceRestrictions {

    private val BATTERY_OPT_MANUFACTURERS = setOf("vivo", "xiaomi", "honor", "oppo", "huawei")
    private val AUTOSTART_MANUFACTURERS = setOf("vivo", "xiaomi")

    /**
     * Lowercased so that it matches the lowercase sets, e.g. "Xiaomi" becomes "xiaomi".
     */
    fun getManufacturer(): String = Build.MANUFACTURER.lowercase()

    fun isAutostartRequired(): Boolean = getManufacturer() in AUTOSTART_MANUFACTURERS

    /**
     * True only for a listed manufacturer whose app is not yet exempt from battery optimization.
     * Other manufacturers return false without touching PowerManager.
     */
    fun needsBatteryOptimizationExemption(context: Context): Boolean {
        val manufacturer = getManufacturer()
        if (manufacturer !in BATTERY_OPT_MANUFACTURERS) return false
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return !pm.isIgnoringBatteryOptimizations(context.packageName)
    }

    fun needsNotificationSettings(context: Context): Boolean {
        // Without usable Play Services this returns false, so no prompt is suggested even when
        // notifications are off.
        if (!isGooglePlayServicesAvailable2(context)) return false
        val nm = NotificationManagerCompat.from(context)
        return !nm.areNotificationsEnabled()
    }

    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.parse("package:${context.packageName}")
        }
        context.startActivity(intent)
    }

    fun isGooglePlayServicesAvailable2(context: Context): Boolean {
        return GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }
}
