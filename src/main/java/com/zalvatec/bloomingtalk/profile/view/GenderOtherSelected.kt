/*
 * Callback that stores "other" as the gender through the view model, then hides the gender dialog
 * by clearing its shared state.
 */
package com.zalvatec.bloomingtalk.profile.view

import androidx.compose.runtime.MutableState
import com.zalvatec.bloomingtalk.profile.viewmodel.ProfileViewModel

internal class GenderOtherSelected(private val viewModel: ProfileViewModel, private val showGenderDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        viewModel.setGender("other")
        showGenderDialog.value = false
    }
}
