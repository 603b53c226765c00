/*
 * Text-change callback that passes each edited name unchanged to ProfileViewModel.updateName.
 */
package com.zalvatec.bloomingtalk.profile.view

import com.zalvatec.bloomingtalk.profile.viewmodel.ProfileViewModel

// Forwards name edits to the ViewModel.
private class ProfileNameUpdater(
    private val viewModel: ProfileViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.updateName(value)
    }
}
