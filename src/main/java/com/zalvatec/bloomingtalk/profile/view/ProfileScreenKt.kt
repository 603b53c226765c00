/*
 * Shows the user's profile, either as an edit form or as a read-only view, chosen by the view
 * model's editing flag. It also routes back presses, edit, sign-out and delete-account actions.
 * The system back key and both child screens' back callbacks all go through handleBack, so they
 * behave the same way. While the "MINOR_MODE_ENABLED" preference is true, edit, sign-out and
 * delete each show a toast and launch MinorModeActivity through the activity's
 * minorModeVerifyLauncher instead of acting.
 */
package com.zalvatec.bloomingtalk.profile.view

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.account.DeleteAccountActivity
import com.zalvatec.bloomingtalk.dialogs.ConfirmDialog
import com.zalvatec.bloomingtalk.minormode.MinorModeActivity
import com.zalvatec.bloomingtalk.profile.viewmodel.ProfileViewModel
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import prefs.PreferenceStore

@Composable
fun ProfileScreen(
    activity: ProfileActivity,
    pref: PreferenceStore,
    viewModel: ProfileViewModel,
    onBackPress: () -> Unit,
    onDone: () -> Unit = {},
) {
    // Each new value from either flow recomposes this function, so handleBack and the branch below
    // always read the current state.
    val uiState by viewModel.uiState.collectAsState()
    val isEditingState by viewModel.isEditing.collectAsState()

    val context = LocalContext.current

    fun localizedText(category: String, key: String): String {
        // Missing strings become empty text, so the dialogs never receive null.
        return LocalizedStrings.getLocalizedString(context, category, key) ?: ""
    }

    // There are three cases. Editing with unsaved changes asks for confirmation. Editing without
    // changes just leaves edit mode. Not editing calls onBackPress. A back press while editing
    // therefore never closes the screen directly.
    fun handleBack() {
        if (isEditingState) {
            if (viewModel.hasUnsavedChanges()) {
                // Only the positive button discards the changes by leaving edit mode. The negative
                // button keeps the user in the editor.
                ConfirmDialog(
                    context = context,
                    description = localizedText("settings", "setting_popup_4_1"),
                    positiveButtonText = localizedText("settings", "setting_popup_4_3"),
                    negativeButtonText = localizedText("settings", "setting_popup_4_2"),
                    onPositiveClick = {
                        viewModel.setEditing(false)
                    },
                    positiveButtonColor = context.getColor(ColorResources.primary600),
                ).show()
            } else {
                viewModel.setEditing(false)
            }
        } else {
            onBackPress()
        }
    }

    fun showSettingPopup() {
        // In minor mode the logout dialog is never shown. The user is sent to verification, and
        // its result is handled by the activity's launcher, not here.
        if (pref.getBoolean("MINOR_MODE_ENABLED")) {
            Toast.makeText(
                activity.applicationContext,
                LocalizedStrings.getLocalizedString(context, "settings", "setting_minor_toast_5"),
                Toast.LENGTH_SHORT,
            ).show()
            val intent = Intent(context, MinorModeActivity::class.java)
            activity.minorModeVerifyLauncher.launch(intent)
        } else {
            ConfirmDialog(
                context = context,
                description = localizedText("settings", "setting_popup_7_1"),
                positiveButtonText = localizedText("settings", "setting_popup_7_3"),
                negativeButtonText = localizedText("settings", "setting_popup_7_2"),
                onPositiveClick = { activity.performLogout() },
                positiveButtonColor = context.getColor(ColorResources.error),
            ).show()
        }
    }

    fun onDeleteAccountClick() {
        if (pref.getBoolean("MINOR_MODE_ENABLED")) {
            Toast.makeText(
                activity.applicationContext,
                LocalizedStrings.getLocalizedString(context, "settings", "setting_minor_toast_5"),
                Toast.LENGTH_SHORT,
            ).show()
            val intent = Intent(context, MinorModeActivity::class.java)
            activity.minorModeVerifyLauncher.launch(intent)
        } else {
            // Outside minor mode, deletion opens its own activity with no confirmation step on
            // this screen.
            context.startActivity(DeleteAccountActivity.createIntent(context))
        }
    }

    // This intercepts the system back key for as long as the screen is in composition.
    BackHandler {
        handleBack()
    }

    // This branch is re-evaluated whenever isEditing changes.
    if (isEditingState) {
        ProfileEditScreen(
            viewModel = viewModel,
            onBackPress = { handleBack() },
            onProfileUpdated = onDone,
        )
    } else {
        ProfileViewScreen(
            pref = pref,
            viewModel = viewModel,
            uiState = uiState,
            onBackPress = { handleBack() },
            onEditClick = {
                if (pref.getBoolean("MINOR_MODE_ENABLED")) {
                    Toast.makeText(
                        activity.applicationContext,
                        LocalizedStrings.getLocalizedString(context, "settings", "setting_minor_toast_5"),
                        Toast.LENGTH_SHORT,
                    ).show()
                    val intent = Intent(context, MinorModeActivity::class.java)
                    activity.minorModeVerifyLauncher.launch(intent)
                } else {
                    // Setting the flag recomposes this function into ProfileEditScreen above.
                    viewModel.setEditing(true)
                }
            },
            onSignOutClick = { showSettingPopup() },
            onDeleteAccountClick = { onDeleteAccountClick() },
        )
    }
}
