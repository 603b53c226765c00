/*
 * Female option callback for the gender dialog. It stores "female" in the ViewModel and then
 * closes the dialog by setting showGenderDialog to false.
 */
package com.zalvatec.bloomingtalk.profile.view

import androidx.compose.runtime.MutableState
import com.zalvatec.bloomingtalk.profile.viewmodel.ProfileViewModel

// Stores "female" and closes the gender dialog.
private class SelectFemaleGenderAction(
    private val viewModel: ProfileViewModel,
    private val showGenderDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.setGender("female")
        showGenderDialog.value = false
    }
}
