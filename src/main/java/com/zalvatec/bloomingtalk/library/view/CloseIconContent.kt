/*
 * Draws the close drawable as a Material icon tinted coolGrey1500 with the accessibility label
 * "Close", wrapped once by LibraryScreenSingletons.closeIconLambda.
 */
package com.zalvatec.bloomingtalk.library.view

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.theme.AppColors2

internal object CloseIconContent {
 @Composable
    fun Content() {
    Icon(
    painter = painterResource(DrawableResources.ic_close),
    contentDescription = "Close",
    tint = AppColors2.coolGrey1500,
    )
    }
}
