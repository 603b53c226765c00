/*
 * Opens the system settings screen where the user can let this app draw over other apps. The
 * screen is started for a result with request code 1, which the activity can match on return.
 */
package com.zalvatec.bloomingtalk.react.view

import android.content.Intent
import android.net.Uri

internal class OverlayPermissionRequest(
    private val activity: MainActivity,
) : Function0<Unit> {
    override fun invoke() {
        requestOverlayPermission()
    }

    private fun requestOverlayPermission() {
        val intent =
            Intent(
                "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:${activity.packageName}"),
            )
        @Suppress("DEPRECATION")
        activity.startActivityForResult(intent, 1)
    }
}
