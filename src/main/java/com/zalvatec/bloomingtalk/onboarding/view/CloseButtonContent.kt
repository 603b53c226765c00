/*
 * Draws a small grey close icon that, when tapped, sends a phone-number change carrying an empty
 * string through the sign-up action callback and then asks the supplied focus requester for focus.
 */
package com.zalvatec.bloomingtalk.onboarding.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2
import onboarding.intent.SignUpAction

/**
 * The click lambda captures both constructor values, so each icon it draws uses the same callback
 * and requester.
 */
internal class CloseButtonContent(
    private val onIntent: (SignUpAction) -> Unit,
    private val focusRequester: FocusRequester,
) {
    @Composable
    operator fun invoke() {
        Icon(
            painter = painterResource(DrawableResources.ic_close),
            contentDescription = null,
            modifier = Modifier
                .size(18.dp)
                .clickable(onClick = {
                    // Clears the phone number and puts the cursor back into the field
                    onIntent(SignUpAction.ChangePhoneNumber(""))
                    focusRequester.requestFocus()
                }),
            tint = AppColors2.coolGrey600,
        )
    }
}
