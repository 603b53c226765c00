package com.zalvatec.bloomingtalk.profile.view

import androidx.compose.runtime.Composable
import com.zalvatec.bloomingtalk.theme.AppBackButton

/**
 * BackButtonContent
 *
 * Renders the back button for the profile edit screen.
 */
internal class BackButtonContent(
    private val onBackPress: () -> Unit
) {

    /**
     * Passes the constructor's callback straight through; this class adds no behaviour of its own.
     */
    @Composable
    fun renderBackButton() {
        AppBackButton(
            onClick = onBackPress
        )
    }
}
