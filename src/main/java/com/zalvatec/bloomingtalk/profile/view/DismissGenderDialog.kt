/*
 * Callback object that hides the gender dialog by clearing its shared visibility state.
 */
package com.zalvatec.bloomingtalk.profile.view

import androidx.compose.runtime.MutableState

internal class DismissGenderDialog(private val showGenderDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showGenderDialog.value = false
    }
}
