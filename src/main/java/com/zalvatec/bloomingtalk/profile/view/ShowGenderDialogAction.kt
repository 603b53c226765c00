/*
 * Click callback that opens the gender dialog by setting the showGenderDialog state to true.
 */
package com.zalvatec.bloomingtalk.profile.view

import androidx.compose.runtime.MutableState

// Opens the Male/Female selection dialog.
private class ShowGenderDialogAction(
    private val showGenderDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showGenderDialog.value = true
    }
}
