/*
 * Builds the permission block of the settings screen as switch rows for push notifications, album
 * access and Spotify access, each shown only under its own condition. Every switch shows a
 * MutableState owned by the caller. The handlers either change that state directly, raise a dialog
 * through shared state the caller must render, or hand off to SettingActivity to request a
 * permission, open app settings or start a Spotify login. Only the album handlers set a switch's
 * checked state here; other changes must come back through the caller.
 */
package com.zalvatec.bloomingtalk.settings

import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zalvatec.bloomingtalk.permission.PermissionRationaleDialog
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import prefs.PreferenceStore

internal class PermissionSettingsSection(
    private val context: Context,
    private val activity: SettingActivity,
    private val isChina: Boolean,
    private val pref: PreferenceStore,
    private val isSpotifyUnavailable: Boolean,
    private val canPushNotifications: MutableState<Boolean>,
    private val permissionDialogText: MutableState<String>,
    private val showPermissionDialog: MutableState<Boolean>,
    private val isAlbumAccessAllowed: MutableState<Boolean>,
    private val canAccessSpotify: MutableState<Boolean>,
    private val showSpotifyDialog: MutableState<Boolean>
) {
    @Composable
    fun ColumnScope.PermissionSectionContent() {
        // The push row exists only on Android 13 (API 33) and later, where posting notifications
        // needs a runtime permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            SettingLineItemWithSwitch(
                text = LocalizedStrings.getLocalizedString(context, "settings", "setting_1_label_9").orEmpty(),
                checked = canPushNotifications.value,
                onCheckedChange = { checked ->
                    onPushNotificationToggle(
                        activity,
                        context,
                        canPushNotifications,
                        permissionDialogText,
                        showPermissionDialog,
                        checked
                    )
                }
            )
        }
        if (isChina) {
            SettingLineItemWithSwitch(
                text = LocalizedStrings.getLocalizedString(
                    context,
                    "settings",
                    "settings_system_permission_alert_title_3"
                ).orEmpty(),
                checked = isAlbumAccessAllowed.value,
                onCheckedChange = { checked ->
                    onAlbumAccessToggle(activity, pref, context, isAlbumAccessAllowed, checked)
                }
            )
        }
        if (!isSpotifyUnavailable) {
            SettingLineItemWithSwitch(
                text = LocalizedStrings.getLocalizedString(context, "settings", "setting_1_label_16").orEmpty(),
                checked = canAccessSpotify.value,
                onCheckedChange = { checked ->
                    onSpotifyAccessToggle(activity, canAccessSpotify, showSpotifyDialog, checked)
                }
            )
        }
    }

    private fun onPushNotificationToggle(
        activity: SettingActivity,
        context: Context,
        isAllowed: MutableState<Boolean>,
        dialogText: MutableState<String>,
        showDialog: MutableState<Boolean>,
        value: Boolean
    ) {
        // The branch follows the current state, not the tapped value. When notifications are
        // allowed, it fills the dialog text and raises the dialog instead of switching anything
        // off. When they are not allowed, it requests the permission if the activity reports that
        // a request is needed, and otherwise sends the user to app settings.
        if (isAllowed.value) {
            dialogText.value =
                LocalizedStrings.getLocalizedString(context, "settings", "setting_popup_1_1").orEmpty()
            showDialog.value = true
        } else if (activity.needsNotificationPermissionRequest()) {
            activity.requestPostNotifications()
        } else {
            activity.openAppSettings()
        }
    }

    private fun onAlbumAccessToggle(
        activity: SettingActivity,
        pref: PreferenceStore,
        context: Context,
        isAllowed: MutableState<Boolean>,
        value: Boolean
    ) {
        // Turning the switch on sets it only when the rationale dialog runs its callback, so the
        // switch stays off until then. Turning it off at once passes false for AGREED_ALBUM_ACCESS
        // to the preference store, clears the switch and shows a denial toast.
        if (value) {
            PermissionRationaleDialog.show(activity, pref) {
                onAlbumAccessGranted(context, isAllowed)
            }
        } else {
            pref.putBoolean(false, "AGREED_ALBUM_ACCESS")
            isAllowed.value = false
            Toast.makeText(
                context,
                LocalizedStrings.getLocalizedString(context, "settings", "settings_system_permission_denied_3").orEmpty(),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun onAlbumAccessGranted(context: Context, isAllowed: MutableState<Boolean>) {
        isAllowed.value = true
        Toast.makeText(
            context,
            LocalizedStrings.getLocalizedString(context, "settings", "settings_system_permission_success_3").orEmpty(),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun onSpotifyAccessToggle(
        activity: SettingActivity,
        canAccessSpotify: MutableState<Boolean>,
        showSpotifyDialog: MutableState<Boolean>,
        value: Boolean
    ) {
        // When access is already on, this only raises the dialog flag. Otherwise it starts a
        // Spotify login, and the switch changes only when the caller updates canAccessSpotify.
        if (canAccessSpotify.value) {
            showSpotifyDialog.value = true
        } else {
            activity.launchSpotifyLogin()
        }
    }
}
