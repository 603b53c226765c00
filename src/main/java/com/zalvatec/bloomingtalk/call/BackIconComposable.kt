/*
 * Draws the back-button drawable tinted with AppColors2.black.
 */
package com.zalvatec.bloomingtalk.call

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2

@Composable
internal fun renderBackIcon() {
    // Screen readers announce the "Back" description.
    Icon(
        painter = painterResource(
            id = DrawableResources.ic_back_button
        ),
        contentDescription = "Back",
        tint = AppColors2.black
    )
}
