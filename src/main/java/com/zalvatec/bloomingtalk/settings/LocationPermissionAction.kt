/*
 * Handles a change on the location-permission setting by branching on the shared toggle state:
 * when it is off, the activity opens app settings; when it is on, a translated message goes into
 * the shared dialog-text state and the dialog flag is raised.
 */
package com.zalvatec.bloomingtalk.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zalvatec.bloomingtalk.util.Common

class LocationPermissionAction(
    private val activity: SettingActivity,
    private val context: Context,
    private val canAccessLocation: MutableState<Boolean>,
    private val permissionDialogText: MutableState<String>,
    private val showPermissionDialog: MutableState<Boolean>
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        val toggledOn = canAccessLocation.value
        if (!toggledOn) {
            activity.openAppSettings()
        } else {
            // A missing translation leaves the dialog text empty, but the dialog is still shown.
            permissionDialogText.value =
                Common.getFanTranslation(context, "settings", "setting_popup_2_1") ?: ""
            showPermissionDialog.value = true
        }
    }
}
