/*
 * Save button callback that calls ProfileViewModel.saveProfile with ProfileSavedHandler for
 * success and ProfileSaveErrorHandler for failure.
 */
package com.zalvatec.bloomingtalk.profile.view

import android.content.Context
import com.zalvatec.bloomingtalk.profile.viewmodel.ProfileViewModel

// Triggers viewModel.saveProfile with toast-based handlers.
private class SaveProfileAction(
    private val viewModel: ProfileViewModel,
    private val context: Context,
    private val onProfileUpdated: () -> Unit,
    private val onBackPress: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // New handlers are built on each click and hold the current context and callbacks.
        viewModel.saveProfile(
            ProfileSavedHandler(context, onProfileUpdated, onBackPress),
            ProfileSaveErrorHandler(context)
        )
    }
}
