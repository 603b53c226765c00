/*
 * Male option callback for the gender dialog: it stores "male" in the ViewModel, then sets
 * showGenderDialog to false.
 */
package com.zalvatec.bloomingtalk.profile.view

import androidx.compose.runtime.MutableState
import com.zalvatec.bloomingtalk.profile.viewmodel.ProfileViewModel

// Stores "male" and closes the gender dialog.
private class SelectMaleGenderAction(
    private val viewModel: ProfileViewModel,
    private val showGenderDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.setGender("male")
        showGenderDialog.value = false
    }
}
